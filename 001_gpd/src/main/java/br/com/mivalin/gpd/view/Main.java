/*
 * Program entry point that passes the command-line arguments unchanged to the JavaFX launcher
 * class.
 */
package br.com.mivalin.gpd.view;

public class Main {
    public static void main(String[] args){
        MainJavaFx.main(args);
    }
}
