/*
 * Builds each list row from parallel arrays indexed by position: labels and ids always, and
 * statuses, details, group ids and image names when a constructor supplies them. The constructors
 * fix which arrays are present, the row height, the text size and viewType. getView uses viewType
 * to choose between the item_mesa layout with an icon and the plain one-line layout. It then
 * colours rows and sets icons by status, loads a bitmap from imageDir for type 1, and tags the row
 * for the click listeners. The static imageDir is shared by every instance, and the general
 * constructor overwrites it.
 */
package app.comanda.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.alnerel.comanda1.Mesas;
import br.com.alnerel.comanda1.Produtos;
import br.com.alnerel.comanda1.R;
import br.com.alnerel.comanda1.Quantidade2;

import java.io.File;

/**
 * Adaptador de lista cujos itens podem ter status (cor e ícone), descrição, grupo e imagem.
 *
 * <P>Quando há status, descrição, grupo ou imagem, a tag de cada linha é um ItemTag;
 * caso contrário a tag é apenas o id do item.</P>
 */

public final class ItemAdapter extends ArrayAdapter {

    /**
     * Used only to obtain the LayoutInflater in getView.
     */
    public final Context context;

    /**
     * Also passed to the ArrayAdapter super constructor, so the row count is labels.length; every
     * other array must be at least this long.
     */
    public final String[] labels;

    /**
     * Parallel to labels; read for every row, so it must never be null.
     */
    public final int[] ids;

    /**
     * Null in the Activity, Quantidade2 and general-with-null constructors; read only when
     * viewType selects status display or to fill ItemTag.status.
     */
    public final int[] statuses;

    public final String[] details;

    public final int[] groupIds;

    /**
     * Types 0, 2, 3, 4, 21 and 31 get status colours and icons, type 1 gets an image, and any
     * other value, such as 99, gets the plain one-line row.
     */
    public int viewType;

    public final String[] imageNames;

    /**
     * Static and shared by all adapters; each call to the general constructor replaces it using
     * that context's package name.
     */
    public static String imageDir = "/data/data/br.com.exemplo.comanda1/image/";

    /**
     * Passed to setHeight, so it is in pixels.
     */
    public final int itemHeight;

    public final int textSize;

    @Override
    public final View getView(int i, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Types 0, 1, 2, 3, 4, 21 and 31 inflate item_mesa, which supplies tv_mesa and img_icone;
        // every other type uses the framework simple_list_item_1.
        View view = inflater.inflate(viewType == 0 || viewType == 2 || viewType == 3 || viewType == 4 || viewType == 21 || viewType == 31 || viewType == 1 ? R.layout.item_mesa : android.R.layout.simple_list_item_1, viewGroup, false);

        // Uses the same condition as the layout choice, so the id looked up always exists in the
        // layout just inflated.
        TextView textView = view.findViewById(viewType == 0 || viewType == 2 || viewType == 3 || viewType == 4 || viewType == 21 || viewType == 31 || viewType == 1 ? R.id.tv_mesa : android.R.id.text1);

        // setHeight is in pixels, and textSize 24 means 24 dp, not sp.
        textView.setHeight(itemHeight);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

        // Type 1 uses item_mesa but is excluded here: it shows an image rather than a status icon.
        boolean comStatus = viewType == 0 || viewType == 2 || viewType == 3 || viewType == 4 || viewType == 21 || viewType == 31;

        textView.setText(labels[i]);


        if (comStatus) {

            int col = Color.parseColor("#000000");

            // Status 0 keeps black text. A nonzero status gives blue for type 0, dark green for
            // types 2, 21 and 31, and black for 3 and 4; e.g. viewType 2 with status 1 gives
            // #006400.
            if (statuses[i] != 0) {

                if (viewType == 0) {

                    col = Color.parseColor("#0303ff");

                } else {

                    int tipo = viewType;

                    col = tipo != 2 && tipo != 21 && tipo != 31 ? Color.parseColor("#000000") : Color.parseColor("#006400");

                }
            }

            textView.setTextColor(col);

            ImageView imageView = view.findViewById(R.id.img_icone);

            // Statuses 1, 2, 3 and 9 select mesa_aberta, mesa_fechamento, mesa_impressa and
            // mesa_removida; any other value, including 0, selects mesa_livre.
            imageView.setImageResource(statuses[i] == 1 ? R.mipmap.mesa_aberta : (statuses[i] == 2 ? R.mipmap.mesa_fechamento : (statuses[i] == 3 ? R.mipmap.mesa_impressa : (statuses[i] == 9 ? R.mipmap.mesa_removida : R.mipmap.mesa_livre))));

        }

        if (viewType == 1) {

            ImageView imageView = view.findViewById(R.id.img_icone);

            // Holds a Boolean (file exists) first and is then replaced by the decoded Bitmap or
            // null, so the cast at the end sees only a Bitmap or null.
            Object bitmap;

            // imageNames[i] must be non-null, since trim runs before the emptiness test.
            String image = imageNames[i].trim();

            if (image == null || image.equals("")) {

                bitmap = null;

            } else {

                try {

                    // Any exception from the existence check, such as a SecurityException, is
                    // treated as the file being absent.
                    bitmap = new File(imageDir + image).exists();

                } catch (Exception e) {

                    bitmap = false;

                }
                if ((Boolean) bitmap) {

                    try {

                        // decodeFile returns null for a file it cannot decode, which leaves the
                        // icon empty.
                        bitmap = BitmapFactory.decodeFile(imageDir + image);

                    } catch (Exception e) {

                        bitmap = null;

                    }

                } else {bitmap = null;}

            }

            imageView.setImageBitmap((Bitmap) bitmap);

        }

        ItemTag itemTag;

        // When all four optional arrays are null, as in the two three-array constructors, the tag
        // is the bare Integer id. Otherwise it is an ItemTag, which MesaItemClickListener relies
        // on.
        if (statuses == null && details == null && groupIds == null && imageNames == null) {

            view.setTag(ids[i]);

        } else {

            itemTag =  new ItemTag();

            itemTag.itemId = ids[i];

            itemTag.name = labels[i];

            // Absent arrays leave the tag field at 0 or null; imageNames is never copied into the
            // tag.
            if (statuses != null) itemTag.status = statuses[i];

            if (details != null) itemTag.detail = details[i];

            if (groupIds != null) itemTag.groupId = groupIds[i];

            view.setTag(itemTag);
        }

        return view;
    }


    /**
     * Plain list: no status or image, viewType 99 for the one-line layout, 32 px rows and 24 dp
     * text.
     */
    public ItemAdapter(Activity context, String[] labels, int[] ids) {
        super(context, android.R.layout.simple_list_item_1, labels);

        this.viewType = 99;

        this.imageNames = null;

        this.itemHeight = 32;

        this.textSize = 24;

        this.context = context;

        this.labels = labels;

        this.ids = ids;

        this.statuses = null;

        this.details = null;

        this.groupIds = null;
    }


    /**
     * Same as the Activity form but with smaller rows: 16 px height and 20 dp text.
     */
    public ItemAdapter(Quantidade2 context, String[] labels, int[] ids) {
        super(context, android.R.layout.simple_list_item_1, labels);

        this.viewType = 99;

        this.imageNames = null;

        this.context = context;

        this.labels = labels;

        this.ids = ids;

        this.statuses = null;

        this.details = null;

        this.groupIds = null;

        this.itemHeight = 16;

        this.textSize = 20;

    }


    /**
     * Table list: statuses and viewType come from the caller, with 32 px rows and 24 dp text.
     */
    public ItemAdapter(Mesas context, String[] labels, int[] ids, int[] statuses, int viewType) {
        super(context, android.R.layout.simple_list_item_1, labels);

        this.imageNames = null;

        this.itemHeight = 32;

        this.textSize = 24;

        this.context = context;

        this.labels = labels;

        this.ids = ids;

        this.statuses = statuses;

        this.details = null;

        this.groupIds = null;

        this.viewType = viewType;

        // o modo 21 é exibido com as mesmas cores e layout do modo 2
        if (viewType == 21) {

            this.viewType = 2;
        }

    }

    /**
     * Product list: statuses, details and group ids reach each row's ItemTag, but viewType 99
     * means no colour or icon is drawn.
     */
    public ItemAdapter(Produtos context, String[] labels, int[] ids, int[] statuses, String[] details, int[] groupIds) {
        super(context, android.R.layout.simple_list_item_1, labels);

        this.viewType = 99;

        this.imageNames = null;

        this.itemHeight = 32;

        this.textSize = 24;

        this.context = context;

        this.labels = labels;

        this.ids = ids;

        this.statuses = statuses;

        this.details = details;

        this.groupIds = groupIds;

    }

    /**
     * Every array, size and type comes from the caller. This is the only constructor that resets
     * the shared imageDir, which affects all existing adapters.
     */
    public ItemAdapter(Context context, String[] labels, int[] ids, int[] statuses, String[] details, int[] groupIds, String[] imageNames, int itemHeight, int textSize, int viewType) {
        super(context, android.R.layout.simple_list_item_1, labels);

        this.context = context;

        this.labels = labels;

        this.ids = ids;

        this.statuses = statuses;

        this.details = details;

        this.groupIds = groupIds;

        this.imageNames = imageNames;

        this.itemHeight = itemHeight;

        this.textSize = textSize;

        this.viewType = viewType;

        imageDir = "/data/data/" + context.getPackageName() + "/image/";
    }
}
