package app.comanda.data;

import java.util.ArrayList;

/**
 * Shared static state.
 */
public final class AppState {

    /**
     * Mutable statics shared by every screen for as long as the class stays loaded.
     */
    public static ArrayList items = new ArrayList();

    public static ArrayList groups = new ArrayList();

    public static String filter = "";

    public static String extraObs = " ?";

    public static int pageSize = 4;

}
