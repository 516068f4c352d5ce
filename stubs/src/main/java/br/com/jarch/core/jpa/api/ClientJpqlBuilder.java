// Stand-in for the jarch framework (not served by any registry): factory of ClientJpql.
package br.com.jarch.core.jpa.api;

public final class ClientJpqlBuilder {

    private ClientJpqlBuilder() {
    }

    public static <E> ClientJpql<E> newInstance(Class<E> entityClass) {
        return new ClientJpql<>(entityClass);
    }
}
