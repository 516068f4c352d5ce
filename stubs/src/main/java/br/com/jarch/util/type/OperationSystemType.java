// Stand-in for the jarch framework (not served by any registry): operating system kinds.
package br.com.jarch.util.type;

public enum OperationSystemType {
    WINDOWS, LINUX, MAC
}
