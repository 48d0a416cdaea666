/*
 * Holds one object and one int whose meaning depends on the constructor used: an Activity with a
 * row count for handing out comanda ids, dialog parameters with a theme for building a
 * SimpleDialog, a bottom sheet behavior with a state for a click command, a font array with a
 * fetch status, or a byte buffer. Each method casts host back to the type its own constructor
 * stored, so build needs the Context constructor, nextComandaId the Activity one and onClick the
 * BottomSheetBehavior one; any other pairing throws ClassCastException. nextComandaId reads and
 * extends the comanda table through AppDatabase and DbHelper.
 */
package app.ui;

import accessibility.ViewCommand;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ListAdapter;

import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.comanda.data.DbHelper;
import database.AppDatabase;
import dialog.DialogController;
import dialog.DialogParams;
import dialog.ItemAdapter;
import dialog.ItemClickListener;
import dialog.SimpleDialog;

public final class ComandaHolder implements ViewCommand
{
    /**
     * Set once by the constructor; its runtime type decides which methods can be called on this
     * holder.
     */
    public final Object host;
    public int count;

    public ComandaHolder (int count, Object[] items) {
        this.count = count;
        host = items;
    }

    public ComandaHolder (final Activity activity) {
        // Number of rows nextComandaId adds at once when no free id is left.
        count = 40;
        host = activity;
    }

    @Override
    public boolean onClick (final View view)
    {
        ((BottomSheetBehavior) host).C (count);
        return true;
    }

    public ComandaHolder (int length) {
        host = new byte[length];
        count = 0;
    }

    public ComandaHolder (Context contexto)
    {
        int theme = SimpleDialog.resolveTheme (contexto, 0);
        // The theme is resolved from 0 and then passed through resolveTheme again for the wrapper;
        // the first value is kept in count and later handed to the SimpleDialog constructor in
        // build.
        host = new DialogParams (new ContextThemeWrapper (contexto, SimpleDialog.resolveTheme (contexto, theme)));
        count = theme;
    }

    public SimpleDialog build ()
    {
        DialogParams controller = (DialogParams) host;
        SimpleDialog dialog = new SimpleDialog (controller.context, count);

        DialogController alert = dialog.controller;
        // A custom title view replaces both the title text and the icon; otherwise each is copied
        // only when set, and the views are updated only if the controller already has them.
        if (controller.customTitleView != null)
        {
            alert.customTitleView = controller.customTitleView;
        } else
        {
            if (controller.title != null) {
                alert.title = controller.title;
                if (alert.titleView != null)
                    alert.titleView.setText(controller.title);
            }

            if (controller.icon != null) {
                alert.icon = controller.icon;
                if (alert.iconView != null) {
                    alert.iconView.setVisibility(View.VISIBLE);
                    alert.iconView.setImageDrawable(alert.icon);
                }
            }
        }

        if (controller.adapter != null)
        {
            // The list is built only when an adapter was supplied; single-choice dialogs use the
            // single-choice item layout.
            ListView listView = (ListView) controller.inflater.inflate(alert.listLayout, null);
            int layout = controller.isSingleChoice ? alert.singleChoiceItemLayout : alert.listItemLayout;

            ListAdapter adapter = controller.adapter != null ? (ListAdapter) controller.adapter :
                    new ItemAdapter(controller.context, layout, android.R.id.text1, null);
                    alert.adapter = adapter;
                    alert.checkedItem = controller.checkedItem;

            if (controller.onClickListener != null) {
                listView.setOnItemClickListener(new ItemClickListener(controller, alert));
            }

            if (controller.isSingleChoice) {
                // Choice mode 1 is ListView.CHOICE_MODE_SINGLE.
                listView.setChoiceMode(1);
            }

            alert.listView = listView;
        }

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Cancel and dismiss listeners are cleared, so every built dialog starts with neither,
        // while a key listener is set only when one was given.
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        if (controller.onKeyListener != null)
            dialog.setOnKeyListener(controller.onKeyListener);

        return dialog;
    }

    // Returns the lowest free comanda id; when none is free, adds `count` new rows after the highest id.
    public int nextComandaId ()
    {
        int menor = 0;

        DbHelper ajudante = new DbHelper ((Activity) host);
        try (AppDatabase db = new AppDatabase ((Activity) host)) {
            db.open (1);
            // An aggregate always yields one row, so getCount is 1 even when no row is free; the
            // NULL minimum then reads as 0 from the SQLite cursor and leads into the allocation
            // branch.
            String sql = "SELECT MIN(" + "id" + ") menor FROM comanda WHERE controle = 0";
            Cursor cursor = db.database.rawQuery (sql, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst ();
                menor = cursor.getInt (cursor.getColumnIndex ("menor"));
            }
            cursor.close ();
        } catch (SQLiteException e) {
            menor = 0;
        }
        if (menor == 0) {
            int valor = count;

            final String [] columns = new String [] { "id", "controle", "data" };
            final String [] values = new String [] { "0", "0", "0" };

            int maior = 0;
            int proximo;

            try (AppDatabase db = new AppDatabase ((Context) ajudante.context))
            {
                db.open (1);
                String sql = "SELECT MAX(" + "id" + ") maior FROM comanda";
                Cursor cursor = db.database.rawQuery (sql, null);
                if (cursor.getCount () > 0) {
                    cursor.moveToFirst ();
                    proximo = cursor.getInt (cursor.getColumnIndex ("maior"));
                    maior = proximo;
                }
                cursor.close ();
            } catch (SQLiteException e) {
                maior = 0;
            }

            // Example: count 40 and highest id 12 give valor 52 and proximo 13, so ids 13 to 52
            // are inserted and 13 is returned; an empty table gives ids 1 to 40 and returns 1.
            valor = valor + maior;
            proximo = maior + 1;

            for (int i = proximo; i <= valor; i++)
            {
                // Only the id changes between inserts; controle and data stay "0", so each new row
                // matches the controle = 0 query on the next call.
                values [0] = String.valueOf (i);
                ajudante.insertRow ("comanda", columns, values);
            }

            menor = proximo;
        }

        return menor;
    }

    public ComandaHolder (BottomSheetBehavior behavior, int state) {
        host = behavior;
        count = state;
    }
}
