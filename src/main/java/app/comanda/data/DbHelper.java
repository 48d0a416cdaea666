/*
 * Combines two separate jobs that share public fields: small SQLite read and write helpers over
 * AppDatabase, and AppCompat-style tint lookup by drawable id. The no-argument constructor fills
 * the id group fields with drawable id sets that resolveColor searches through containsId. The
 * Context constructor nulls those fields and keeps the Context for the database methods. readRows,
 * reached from queryStrings and queryCashItems, refills the same fields with per-row column
 * values. Each database method opens its own AppDatabase in try-with-resources, so it is closed
 * even when a query throws.
 */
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

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.appcompat.widget.ThemeUtils;
import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;

import br.com.alnerel.comanda1.R;
import database.AppDatabase;
import widget.ThemeColors;
import widget.TintDrawableUtils;

public final class DbHelper {
    /**
     * Holds the Context from the Context constructor, which the database methods cast back to
     * Context; the no-argument constructor stores a drawable id array here instead.
     */
    public final Object context;
    /**
     * After readRows these act as parallel per-row arrays sized to the row count: idGroupA gets
     * column 0 as int, idGroupB column 2, idGroupE column 3 as text, idGroupC column 4 and
     * idGroupF column 5 as text.
     */
    public int[] idGroupA;
    public int[] idGroupB;
    /**
     * Typed Object because it holds an int[] of drawable ids after the no-argument constructor but
     * a String[] after readRows reads four or more columns; idGroupF works the same way.
     */
    public Object idGroupE;
    public int[] idGroupC;
    public Object idGroupF;

    /**
     * Of these sets, resolveColor only consults idGroupB, idGroupE and idGroupF; idGroupA,
     * idGroupC and the array put in context are not read by the lookup.
     */
    public DbHelper() {
        this.idGroupA = new int[]{R.drawable.abc_textfield_search_default_mtrl_alpha, R.drawable.abc_textfield_default_mtrl_alpha, R.drawable.abc_ab_share_pack_mtrl_alpha};
        this.idGroupB = new int[]{R.drawable.abc_ic_commit_search_api_mtrl_alpha, R.drawable.abc_seekbar_tick_mark_material, R.drawable.abc_ic_menu_share_mtrl_alpha, R.drawable.abc_ic_menu_copy_mtrl_am_alpha, R.drawable.abc_ic_menu_cut_mtrl_alpha, R.drawable.abc_ic_menu_selectall_mtrl_alpha, R.drawable.abc_ic_menu_paste_mtrl_am_alpha};
        this.idGroupC = new int[]{R.drawable.abc_textfield_activated_mtrl_alpha, R.drawable.abc_textfield_search_activated_mtrl_alpha, R.drawable.abc_cab_background_top_mtrl_alpha, R.drawable.abc_text_cursor_material, R.drawable.abc_text_select_handle_left_mtrl, R.drawable.abc_text_select_handle_middle_mtrl, R.drawable.abc_text_select_handle_right_mtrl};
        this.context = new int[]{R.drawable.abc_popup_background_mtrl_mult, R.drawable.abc_cab_background_internal_bg, R.drawable.abc_menu_hardkey_panel_mtrl_mult};
        this.idGroupE = new int[]{R.drawable.abc_tab_indicator_material, R.drawable.abc_textfield_search_material};
        this.idGroupF = new int[]{R.drawable.abc_btn_check_material, R.drawable.abc_btn_radio_material, R.drawable.abc_btn_check_material_anim, R.drawable.abc_btn_radio_material_anim};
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
     * ColorStateList uses the first entry whose state set matches, so disabled is tested before
     * pressed and focused, and the default entry comes last. Pressed and focused get the theme
     * color composited over the given color; e.g. the borderless button passes 0, fully
     * transparent, so those states keep the theme color and the default state is transparent.
     */
    public static ColorStateList buildTintList(Context context, int colorControlActivated) {
        int disabledColor = ThemeUtils.getThemeAttrColor(context, 2130903288);
        int disabledCheckedColor = ThemeUtils.getDisabledThemeAttrColor(context, 2130903285);
        int baseColor = ColorUtils.compositeColors(disabledColor, colorControlActivated);
        return new ColorStateList(new int[][]{ThemeColors.DISABLED_STATE, ThemeColors.PRESSED_STATE, ThemeColors.FOCUSED_STATE, ThemeColors.DEFAULT_STATE}, new int[]{disabledCheckedColor, baseColor, baseColor, colorControlActivated});
    }

    /**
     * A source drawable is reused as is only when it is already a BitmapDrawable of exactly
     * thumbSize by thumbSize pixels; otherwise it is painted into a new square ARGB_8888 bitmap.
     * The progress layer wraps the background's bitmap and repeats horizontally, so wider bounds
     * show several copies side by side, while the secondary layer uses the second star.
     */
    public static LayerDrawable createTrackDrawable(ResourceManagerInternal helper, Context context, int thumbSizeResId) {
        int thumbSize = context.getResources().getDimensionPixelSize(thumbSizeResId);
        Drawable bgOriginal = helper.getDrawable(context, R.drawable.abc_star_black_48dp);
        Drawable progOriginal = helper.getDrawable(context, R.drawable.abc_star_half_black_48dp);
        BitmapDrawable backgroundBitmap;
        BitmapDrawable primary;
        if ((bgOriginal instanceof BitmapDrawable) && bgOriginal.getIntrinsicWidth() == thumbSize && bgOriginal.getIntrinsicHeight() == thumbSize) {
            backgroundBitmap = (BitmapDrawable) bgOriginal;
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

    /**
     * mutate() gives the drawable its own state, so the color filter does not spread to other
     * drawables loaded from the same resource; a null mode falls back to
     * TintDrawableUtils.DEFAULT_MODE.
     */
    public static void tintDrawable(Drawable drawable, int color, PorterDuff.Mode mode) {
        Drawable mutated = drawable.mutate();
        PorterDuff.Mode effectiveMode = mode == null ? TintDrawableUtils.DEFAULT_MODE : mode;
        mutated.setColorFilter(ResourceManagerInternal.getPorterDuffColorFilter(color, effectiveMode));
    }

    /**
     * Returns column 1 of each matching row, or null when none match, and leaves the other columns
     * in the id group fields. Needs at least two columns; e.g. {"id", "nome"} over three rows
     * gives three names and a three-element idGroupA.
     */
    public final String[] queryStrings(String tableName, String[] columns, String where, String[] args, String orderBy) {
        String[] result = null;
        try (AppDatabase db = new AppDatabase((Context) this.context)) {
            db.open(1);
            Cursor cursor = db.database.query(tableName, columns, where, args, null, null, orderBy);
            if (cursor.getCount() > 0) {
                ArrayList<String> values = readRows(cursor, columns);
                result = values.toArray(new String[0]);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Reads itenscaixa sorted by ordem and returns null rather than an empty list when the table
     * has no rows.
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
     * Only the first row's leading columnCount columns are returned, so columnCount must not
     * exceed the number selected; the name lookups in OrderSender select one column and pass 1.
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
     * Takes no bound arguments, so any values must already be written into where; the result has
     * one entry per requested column, in request order.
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
        // Clearing every group first stops arrays from an earlier, wider read surviving; e.g. a
        // six-column read followed by a three-column read leaves idGroupE, idGroupC and idGroupF
        // null.
        this.idGroupA = null;
        this.idGroupB = null;
        this.idGroupE = null;
        this.idGroupC = null;
        this.idGroupF = null;
        this.idGroupA = new int[cursor.getCount()];
        // The column count decides which groups exist: 3 adds idGroupB, 4 idGroupE, 5 idGroupC, 6
        // idGroupF; columns past the sixth are not read.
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
        // index runs from 0 to getCount() - 1 in cursor order, so every group stays aligned with
        // the returned list.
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
     * Resolves a tint list for a drawable id. Fixed ids are checked before the groups, and unknown
     * ids return null.
     */
    public final ColorStateList resolveColor(Context context, int drawableId) {
        ColorStateList result;
        if (drawableId == R.drawable.abc_edit_text_material) {
            return AppCompatResources.getColorStateList(context, R.color.abc_tint_edittext);
        }
        if (drawableId == R.drawable.abc_switch_track_mtrl_alpha) {
            return AppCompatResources.getColorStateList(context, R.color.abc_tint_switch_track);
        }
        // When the theme list is stateful, its disabled and default colors are reused; otherwise
        // both come from that attribute as plain colors, the disabled one through
        // getDisabledThemeAttrColor. The checked color comes from a separate attribute in both
        // cases.
        if (drawableId == R.drawable.abc_switch_thumb_material) {
            int[][] uncheckedStates = new int[3][];
            int[] uncheckedColors = new int[3];
            ColorStateList baseColors = ThemeUtils.getThemeAttrColorStateList(context, 2130903338);
            if (baseColors == null || !baseColors.isStateful()) {
                uncheckedStates[0] = ThemeColors.DISABLED_STATE;
                uncheckedColors[0] = ThemeUtils.getDisabledThemeAttrColor(context, 2130903338);
                uncheckedStates[1] = ThemeColors.CHECKED_STATE;
                uncheckedColors[1] = ThemeUtils.getThemeAttrColor(context, 2130903287);
                uncheckedStates[2] = ThemeColors.DEFAULT_STATE;
                uncheckedColors[2] = ThemeUtils.getThemeAttrColor(context, 2130903338);
            } else {
                uncheckedStates[0] = ThemeColors.DISABLED_STATE;
                uncheckedColors[0] = baseColors.getColorForState(uncheckedStates[0], 0);
                uncheckedStates[1] = ThemeColors.CHECKED_STATE;
                uncheckedColors[1] = ThemeUtils.getThemeAttrColor(context, 2130903287);
                uncheckedStates[2] = ThemeColors.DEFAULT_STATE;
                uncheckedColors[2] = baseColors.getDefaultColor();
            }
            result = new ColorStateList(uncheckedStates, uncheckedColors);
            return result;
        }
        // The three button shapes differ only in the color passed to buildTintList: a theme color,
        // 0 for borderless, or another theme color.
        if (drawableId == R.drawable.abc_btn_default_mtrl_shape) {
            int accent = ThemeUtils.getThemeAttrColor(context, 2130903285);
            return buildTintList(context, accent);
        }
        if (drawableId == R.drawable.abc_btn_borderless_material) {
            return buildTintList(context, 0);
        }
        if (drawableId == R.drawable.abc_btn_colored_material) {
            int disabled = ThemeUtils.getThemeAttrColor(context, 2130903283);
            return buildTintList(context, disabled);
        }
        if (drawableId == R.drawable.abc_spinner_mtrl_am_alpha || drawableId == R.drawable.abc_spinner_textfield_background_material) {
            return AppCompatResources.getColorStateList(context, R.color.abc_tint_spinner);
        }
        // The groups are tried only after every fixed id, and they must hold drawable id arrays
        // here, as after the no-argument constructor.
        if (containsId(this.idGroupB, drawableId)) {
            return ThemeUtils.getThemeAttrColorStateList(context, 2130903289);
        }
        if (containsId((int[]) this.idGroupE, drawableId)) {
            return AppCompatResources.getColorStateList(context, R.color.abc_tint_default);
        }
        if (containsId((int[]) this.idGroupF, drawableId)) {
            return AppCompatResources.getColorStateList(context, R.color.abc_tint_btn_checkable);
        }
        if (drawableId != R.drawable.abc_seekbar_thumb_material) {
            return null;
        }
        return AppCompatResources.getColorStateList(context, R.color.abc_tint_seek_thumb);
    }

    /**
     * Returns true at the first equal entry; ids must be non-null, and an empty array gives false.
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
     * Pairs columns[i] with values[i] and stores each value as text, so values needs at least as
     * many entries as columns; it opens with mode 0, while the read methods use 1.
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
