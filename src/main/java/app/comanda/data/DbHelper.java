package app.comanda.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import java.util.ArrayList;

import colors.ColorBlend;
import compat.ColorResources;
import database.AppDatabase;
import widget.DrawableResources;
import widget.ThemeColors;
import widget.TintDrawableUtils;

/**
 * The no-arg constructor fills the id groups with resource ids for resolveColor. The query methods
 * cast context to Context, so they need the Context constructor. readRows reuses the same fields
 * for row data.
 */
public final class DbHelper {
    public final Object context;
    public int[] idGroupA;
    public int[] idGroupB;
    public Object idGroupE;
    public int[] idGroupC;
    public Object idGroupF;

    /**
     * idGroupE and idGroupF are typed Object. resolveColor casts them to int[], as set here, while
     * readRows stores String[] in them.
     */
    public DbHelper() {
        this.idGroupA = new int[]{2131165300, 2131165298, 2131165224};
        this.idGroupB = new int[]{2131165248, 2131165283, 2131165255, 2131165250, 2131165251, 2131165254, 2131165253};
        this.idGroupC = new int[]{2131165297, 2131165299, 2131165241, 2131165293, 2131165294, 2131165295, 2131165296};
        this.context = new int[]{2131165273, 2131165239, 2131165272};
        this.idGroupE = new int[]{2131165291, 2131165301};
        this.idGroupF = new int[]{2131165227, 2131165233, 2131165228, 2131165234};
    }

    public DbHelper(Context context) {
        this.idGroupA = null;
        this.idGroupB = null;
        this.idGroupE = null;
        this.idGroupC = null;
        this.idGroupF = null;
        this.context = context;
    }

    /**
     * ColorStateList takes the first matching entry, so DISABLED must come before PRESSED and
     * FOCUSED, and DEFAULT must come last. Pressed and focused use the theme color composited over
     * colorControlActivated.
     */
    public static ColorStateList buildTintList(Context context, int colorControlActivated) {
        int disabledColor = ThemeColors.getThemeColor(context, 2130903288);
        int disabledCheckedColor = ThemeColors.getDisabledThemeColor(context, 2130903285);
        int baseColor = ColorBlend.composite(disabledColor, colorControlActivated);
        return new ColorStateList(new int[][]{ThemeColors.DISABLED_STATE, ThemeColors.PRESSED_STATE, ThemeColors.FOCUSED_STATE, ThemeColors.DEFAULT_STATE}, new int[]{disabledCheckedColor, baseColor, baseColor, colorControlActivated});
    }

    /**
     * Builds a thumbSize-square track with layers background, secondaryProgress and progress. A
     * source bitmap is reused only if it already has exactly that size; otherwise it is drawn into
     * a new ARGB_8888 bitmap.
     */
    public static LayerDrawable createTrackDrawable(DrawableResources helper, Context context, int thumbSizeResId) {
        int thumbSize = context.getResources().getDimensionPixelSize(thumbSizeResId);
        Drawable bgOriginal = helper.getDrawable(context, 2131165287);
        Drawable progOriginal = helper.getDrawable(context, 2131165288);
        BitmapDrawable backgroundBitmap;
        BitmapDrawable primary;
        if ((bgOriginal instanceof BitmapDrawable) && bgOriginal.getIntrinsicWidth() == thumbSize && bgOriginal.getIntrinsicHeight() == thumbSize) {
            backgroundBitmap = (BitmapDrawable) bgOriginal;
            // Uses a separate BitmapDrawable over the same bitmap, so the REPEAT tile mode set
            // below applies only to the progress layer.
            primary = new BitmapDrawable(backgroundBitmap.getBitmap());
        } else {
            Bitmap bitmap2 = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.ARGB_8888);
            Canvas canvasDraw = new Canvas(bitmap2);
            bgOriginal.setBounds(0, 0, thumbSize, thumbSize);
            bgOriginal.draw(canvasDraw);
            backgroundBitmap = new BitmapDrawable(bitmap2);
            primary = new BitmapDrawable(bitmap2);
        }
        primary.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable progressBitmap;
        if ((progOriginal instanceof BitmapDrawable) && progOriginal.getIntrinsicWidth() == thumbSize && progOriginal.getIntrinsicHeight() == thumbSize) {
            progressBitmap = (BitmapDrawable) progOriginal;
        } else {
            Bitmap bitmap3 = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.ARGB_8888);
            Canvas canvasDraw2 = new Canvas(bitmap3);
            progOriginal.setBounds(0, 0, thumbSize, thumbSize);
            progOriginal.draw(canvasDraw2);
            progressBitmap = new BitmapDrawable(bitmap3);
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundBitmap, progressBitmap, primary});
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        return layerDrawable;
    }

    public static void tintDrawable(Drawable drawable, int color, PorterDuff.Mode mode) {
        // mutate keeps the color filter from reaching other drawables that share the same constant
        // state. A null mode falls back to TintDrawableUtils.DEFAULT_MODE.
        Drawable mutated = drawable.mutate();
        PorterDuff.Mode effectiveMode = mode == null ? TintDrawableUtils.DEFAULT_MODE : mode;
        mutated.setColorFilter(TintDrawableUtils.createColorFilter(color, effectiveMode));
    }

    /**
     * Returns null when no row matches. Otherwise returns the second column, with the other
     * columns stored by readRows.
     */
    public final String[] queryStrings(String tableName, String[] columns, String where, String[] args, String orderBy) {
        String[] result = null;
        try (AppDatabase db = new AppDatabase((Context) this.context)) {
            db.open(1);
            Cursor cursor = db.database.query(tableName, columns, where, args, null, null, orderBy);
            if (cursor.getCount() > 0) {
                ArrayList<String> values = readRows(cursor, columns);
                result = (String[]) values.toArray(new String[0]);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Rows are ordered by ordem. Returns null when the table is empty.
     */
    public final ArrayList queryCashItems(String[] columns) {
        ArrayList<String> result = null;
        try (AppDatabase db = new AppDatabase((Context) this.context)) {
            db.open(1);
            Cursor cursor = db.database.query("itenscaixa", columns, null, null, null, null, "ordem");
            if (cursor.getCount() > 0) {
                result = readRows(cursor, columns);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Reads the first row by position, so columnCount must not exceed the number of selected
     * columns. Returns null on no rows.
     */
    public final String[] rawQueryFirstRow(String sql, String[] args, int columnCount) {
        String[] result = null;
        try (AppDatabase db = new AppDatabase((Context) this.context)) {
            db.open(1);
            Cursor cursor = db.database.rawQuery(sql, args);
            if (cursor.getCount() > 0) {
                result = new String[columnCount];
                cursor.moveToFirst();
                for (int i = 0; i < columnCount; i++) {
                    result[i] = cursor.getString(i);
                }
            }
            cursor.close();
        }
        return result;
    }

    /**
     * where is inlined with no bind arguments.
     */
    public final String[] queryRowValues(String tableName, String[] columns, String where) {
        String[] result = null;
        try (AppDatabase db = new AppDatabase((Context) this.context)) {
            db.open(1);
            Cursor cursor = db.database.query(tableName, columns, where, null, null, null, null);
            if (cursor.getCount() > 0) {
                result = new String[columns.length];
                cursor.moveToFirst();
                for (int i = 0; i < columns.length; i++) {
                    result[i] = cursor.getString(i);
                }
            }
            cursor.close();
        }
        return result;
    }

    // Returns the second column as text; ids and further columns go into the id group fields
    public final ArrayList readRows(Cursor cursor, String[] columns) {
        ArrayList<String> value1List = new ArrayList<>();
        this.idGroupA = null;
        this.idGroupB = null;
        this.idGroupE = null;
        this.idGroupC = null;
        this.idGroupF = null;
        // The arrays are sized to the row count, and the column count decides which groups exist.
        // For example, 4 columns and 10 rows give idGroupA, idGroupB and idGroupE of length 10,
        // while idGroupC and idGroupF stay null. At least 2 columns are required.
        this.idGroupA = new int[cursor.getCount()];
        if (columns.length >= 3) {
            this.idGroupB = new int[cursor.getCount()];
        }
        if (columns.length >= 4) {
            this.idGroupE = new String[cursor.getCount()];
        }
        if (columns.length >= 5) {
            this.idGroupC = new int[cursor.getCount()];
        }
        if (columns.length >= 6) {
            this.idGroupF = new String[cursor.getCount()];
        }
        int[] columnIndices = new int[columns.length];
        for (int i = 0; i < columns.length; i++) {
            columnIndices[i] = cursor.getColumnIndex(columns[i]);
        }
        // Rewinds the cursor, so the caller's position does not matter.
        cursor.moveToFirst();
        int index = 0;
        while (!cursor.isAfterLast()) {
            this.idGroupA[index] = cursor.getInt(columnIndices[0]);
            value1List.add(cursor.getString(columnIndices[1]));
            if (this.idGroupB != null) {
                this.idGroupB[index] = cursor.getInt(columnIndices[2]);
            }
            if (((String[]) this.idGroupE) != null) {
                ((String[]) this.idGroupE)[index] = cursor.getString(columnIndices[3]);
            }
            if (this.idGroupC != null) {
                this.idGroupC[index] = cursor.getInt(columnIndices[4]);
            }
            if (((String[]) this.idGroupF) != null) {
                ((String[]) this.idGroupF)[index] = cursor.getString(columnIndices[5]);
            }
            index++;
            cursor.moveToNext();
        }
        return value1List;
    }

    /**
     * Resolves a tint list for a view id. Fixed ids are checked before the groups, and unknown ids
     * return null.
     */
    public final ColorStateList resolveColor(Context context, int viewId) {
        ColorStateList result;
        if (viewId == 2131165244) {
            return ColorResources.getColorStateList(context, 2131034133);
        }
        if (viewId == 2131165290) {
            return ColorResources.getColorStateList(context, 2131034136);
        }
        if (viewId == 2131165289) {
            int[][] uncheckedStates = new int[3][];
            int[] uncheckedColors = new int[3];
            ColorStateList baseColors = ThemeColors.getThemeColorStateList(context, 2130903338);
            // A missing or non-stateful theme list gets its disabled color derived from the theme
            // attribute. Otherwise the list's own colors are used.
            if (baseColors == null || !baseColors.isStateful()) {
                uncheckedStates[0] = ThemeColors.DISABLED_STATE;
                uncheckedColors[0] = ThemeColors.getDisabledThemeColor(context, 2130903338);
                uncheckedStates[1] = ThemeColors.CHECKED_STATE;
                uncheckedColors[1] = ThemeColors.getThemeColor(context, 2130903287);
                uncheckedStates[2] = ThemeColors.DEFAULT_STATE;
                uncheckedColors[2] = ThemeColors.getThemeColor(context, 2130903338);
            } else {
                uncheckedStates[0] = ThemeColors.DISABLED_STATE;
                uncheckedColors[0] = baseColors.getColorForState(uncheckedStates[0], 0);
                uncheckedStates[1] = ThemeColors.CHECKED_STATE;
                uncheckedColors[1] = ThemeColors.getThemeColor(context, 2130903287);
                uncheckedStates[2] = ThemeColors.DEFAULT_STATE;
                uncheckedColors[2] = baseColors.getDefaultColor();
            }
            result = new ColorStateList(uncheckedStates, uncheckedColors);
            return result;
        }
        if (viewId == 2131165232) {
            int accent = ThemeColors.getThemeColor(context, 2130903285);
            return buildTintList(context, accent);
        }
        if (viewId == 2131165226) {
            return buildTintList(context, 0);
        }
        if (viewId == 2131165231) {
            int disabled = ThemeColors.getThemeColor(context, 2130903283);
            return buildTintList(context, disabled);
        }
        if (viewId == 2131165285 || viewId == 2131165286) {
            return ColorResources.getColorStateList(context, 2131034135);
        }
        if (containsId(this.idGroupB, viewId)) {
            return ThemeColors.getThemeColorStateList(context, 2130903289);
        }
        if (containsId((int[]) this.idGroupE, viewId)) {
            return ColorResources.getColorStateList(context, 2131034132);
        }
        if (containsId((int[]) this.idGroupF, viewId)) {
            return ColorResources.getColorStateList(context, 2131034131);
        }
        if (viewId != 2131165282) {
            return null;
        }
        return ColorResources.getColorStateList(context, 2131034134);
    }

    /**
     * ids must not be null. An empty array returns false.
     */
    public static boolean containsId(int[] ids, int target) {
        for (int id : ids) {
            if (id == target) {
                return true;
            }
        }
        return false;
    }

    /**
     * values needs at least columns.length entries, and every value is stored as text.
     */
    public final void insertRow(String tableName, String[] columns, String[] values) {
        try (AppDatabase db = new AppDatabase((Context) this.context)) {
            db.open(0);
            ContentValues values0 = new ContentValues();
            for (int i = 0; i < columns.length; i++) {
                values0.put(columns[i], values[i]);
            }
            db.database.insert(tableName, null, values0);
        }
    }
}
