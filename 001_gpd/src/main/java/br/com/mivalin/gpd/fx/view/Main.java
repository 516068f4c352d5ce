/*
 * Entry point that only forwards its arguments to MainJavaFx.main, which launches JavaFX.
 */
package br.com.mivalin.gpd.fx.view;

public class Main {
    public static void main(final String[] args) {
        MainJavaFx.main(args);
    }
}
