/*
 * Static fields that any screen can read and change: two raw lists, two strings, and a view
 * visibility that starts as INVISIBLE.
 */
package app.comanda.data;

import android.view.View;

import java.util.ArrayList;

/**
 * Shared static state.
 */
public final class AppState {

    public static ArrayList obsIds = new ArrayList();

    public static ArrayList obsTexts = new ArrayList();

    public static String obsLabel = "";

    public static String extraObs = " ?";

    public static int obsVisibility = View.INVISIBLE;

}
