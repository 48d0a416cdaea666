package dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Stand-in for appcompat's AlertDialog: an AppCompatDialog that shows its controller's title and
 * list.
 */
public class SimpleDialog extends AppCompatDialog {
    public final DialogController controller;

    public SimpleDialog(Context context, int theme) {
        super(context, resolveTheme(context, theme));
        this.controller = new DialogController(this);
    }

    /** A full theme id is kept; anything else becomes the context theme's alertDialogTheme. */
    public static int resolveTheme(Context context, int theme) {
        if (((theme >>> 24) & 0xff) >= 1) {
            return theme;
        }
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme, value, true);
        return value.resourceId;
    }

    /**
     * Unlike AlertDialog, which installs its full alert layout with message and buttons, this sets
     * only the title and any list as content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (controller.title != null) {
            setTitle(controller.title);
        }
        if (controller.listView != null) {
            controller.listView.setAdapter(controller.adapter);
            if (controller.checkedItem > -1) {
                controller.listView.setItemChecked(controller.checkedItem, true);
                controller.listView.setSelection(controller.checkedItem);
            }
            setContentView(controller.listView);
        }
    }
}
