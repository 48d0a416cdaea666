/*
 * Bundles three unrelated helpers, and the constructor used decides which of the four public
 * fields mean what. The Activity constructor stores the column names in target and the activity in
 * detail for saveItem. The Context constructor stores the context in target and the timeout in
 * code for checkWifi and checkServer, which leave a title in detail and a message in result for
 * the caller to show. The ImageView constructor stores the view in target for loadFromAttributes
 * and applyImageTint. Calling a method on a helper built by another constructor fails on the
 * casts.
 */
package app.comanda.data;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteException;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.TintInfo;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;

import br.com.alnerel.comanda1.MainActivity;
import br.com.alnerel.comanda1.R;

import database.AppDatabase;
import util.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import support.PermissionResultRunnable;
import widget.TintDrawableUtils;

import app.storage.grid.MultiModeDataHolder;

public final class ComandaHelper {
   /**
    * The column-name array, the Context or the ImageView, depending on the constructor.
    */
   public final Object target;
   /**
    * The id saveItem wrote (-1 on failure), or the server timeout for checkServer.
    */
   public int code;
   /**
    * An error or status message, or the reusable TintInfo for applyImageTint.
    */
   public Object result;
   public Object detail;

   /**
    * The column order here must match the order of the values array in saveItem, since the two are
    * paired by index.
    */
   public ComandaHelper(Activity activity) {
      this.target = new String[]{"id_conta", "id_produto", "id_garçom", "quantidade", "preço", "data", "obs_selec", "obs_extra", "id_auxiliar", "tipo_reg", "controle"};
      this.code = -1;
      this.result = null;
      this.detail = activity;
   }

   public ComandaHelper(Context context) {
      this.result = null;
      this.detail = null;
      // Later passed to the server client as its timeout in checkServer.
      this.code = MainActivity.tempoLimite;
      this.target = context;
   }

   /**
    * result and detail start null; applyImageTint creates the TintInfo in result on demand and
    * uses detail only when it is non-null.
    */
   public ComandaHelper(ImageView view) {
      this.code = 0;
      this.target = view;
   }

   /**
    * Gets the next comanda id from ComandaHolder, then updates the row of table comanda whose id
    * equals it with the eleven column values. Returns true on success with the id left in code. On
    * failure it returns false with code -1 and the exception message in result. selectedObs is
    * read only when recordType is 1, so it may be null otherwise.
    */
   public boolean saveItem(double quantity, int accountId, int productId, int recordType, String price, String date, String extraObs, String auxiliaryId, ArrayList selectedObs) {
      Activity activity = (Activity) this.detail;
      app.ui.ComandaHolder idSource = new app.ui.ComandaHolder(activity);
      idSource.count = 30;
      boolean saved = false;

      int nextId;
      try {
         // If the id lookup fails, its message is kept and nothing is saved.
         nextId = idSource.nextComandaId();
      } catch (SQLiteException e) {
         this.result = e.getMessage();
         this.code = -1;
         return false;
      }

      this.code = nextId;
      String where = "id = " + this.code;
      String selected;
      if (recordType == 1) {
         // Selected observations are stored joined by '|'
         StringBuilder builder = new StringBuilder();
         int size = selectedObs.size();

         for (int index = 0; index < size; ++index) {
            builder.append(((String) selectedObs.get(index)).trim());
            // The separator follows the first item and every item but the last, so one item gives
            // "a|", three give "a|b|c", and an empty list gives "".
            if (index == 0 || index < size - 1) {
               builder.append("|");
            }
         }

         selected = builder.toString();
      } else {
         selected = "";
      }

      try {
         // id_garçom comes from the current operator and controle is always "1".
         String[] values = new String[]{Integer.toString(accountId), Integer.toString(productId), Integer.toString(MainActivity.idOperador), Double.toString(quantity), price, date, selected, extraObs, auxiliaryId, Integer.toString(recordType), Integer.toString(1)};
         String[] columns = (String[]) this.target;

         // try-with-resources closes the database even when open or update throws.
         try (AppDatabase database = new AppDatabase(activity)) {
            database.open(0);
            ContentValues contentValues = new ContentValues();

            for (int index = 0; index < columns.length; ++index) {
               contentValues.put(columns[index], values[index]);
            }

            database.update("comanda", contentValues, where, null);
         }

         saved = true;
      } catch (RuntimeException e) {
         this.result = e.getMessage();
      }

      // Both the database failure above and any other unsaved case reset code, so code holds an id
      // only when true is returned.
      if (!saved) {
         this.code = -1;
      }

      return saved;
   }

   /**
    * Sends request code 9 only when checkWifi reports Wi-Fi on; with Wi-Fi off it returns -1 and
    * leaves the Wi-Fi messages from checkWifi in detail and result. Otherwise it returns the
    * server's status and replaces detail and result with the success or failure texts.
    */
   public int checkServer() {
      boolean connected = this.checkWifi();
      int status = -1;
      if (connected) {
         String request = AppUtils.prepareRequest("|9|" + MainActivity.idDispositivo + "|8|" + MainActivity.idOperador + "|0|");
         MultiModeDataHolder client = new MultiModeDataHolder(MainActivity.servidorIp, MainActivity.servidorPorta);
         Context context = (Context) this.target;
         // If the server answers but not with 9 and nothing is thrown, the message ends with this
         // prefix and no error text.
         String error = context.getString(R.string.erro_conexao) + ": ";

         try {
            client.timeout = this.code;
            status = client.requestFromServer(request);
         } catch (IOException | RuntimeException e) {
            error = new StringBuilder(error).append(e.getMessage()).toString();
         }

         // 9 is the server's positive reply
         if (status != 9) {
            this.detail = context.getString(R.string.servidor_falha_titulo);
            this.result = context.getString(R.string.servidor_falha_msg) + "\r\n\n" + error + ".";
         } else {
            this.detail = context.getString(R.string.servidor_ok_titulo);
            this.result = context.getString(R.string.servidor_ok_msg);
         }
      }

      return status;
   }

   /**
    * Returns whether Wi-Fi is enabled and leaves a network label in detail and an on or off
    * message in result. When Wi-Fi is on, detail also gets the SSID. It gets "?" when a permission
    * is missing, and the text "null" when not connected, because a null ssid is concatenated.
    */
   public boolean checkWifi() {
      Context context = (Context) this.target;
      WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      boolean wifiEnabled;
      if (wifiManager != null) {
         wifiEnabled = wifiManager.isWifiEnabled();
      } else {
         wifiEnabled = false;
      }

      this.detail = context.getString(R.string.rede_wifi);
      if (wifiEnabled) {
         int wifiStatePermission = androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_WIFI_STATE");
         int locationPermission = androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION");
         String ssid;
         if (wifiStatePermission == PackageManager.PERMISSION_GRANTED && locationPermission == PackageManager.PERMISSION_GRANTED) {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (manager != null) {
               WifiInfo connectionInfo = manager.getConnectionInfo();
               // A network id of -1 means the device is not connected to any network.
               if (connectionInfo != null && connectionInfo.getNetworkId() != -1) {
                  // The SSID comes wrapped in double quotes, which are stripped for display.
                  ssid = connectionInfo.getSSID().replace("\"", "");
               } else {
                  ssid = null;
               }
            } else {
               ssid = null;
            }
         } else {
            // Permissions missing: ask for them and show an unknown network name
            Activity activity = (Activity) context;
            String[] permissions = new String[]{"android.permission.ACCESS_WIFI_STATE", "android.permission.ACCESS_FINE_LOCATION"};
            HashSet<Integer> skipped = new HashSet<>();

            for (int index = 0; index < 2; ++index) {
               if (TextUtils.isEmpty(permissions[index])) {
                  throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(permissions) + " must not contain null or empty values");
               }

               // Neither requested permission is POST_NOTIFICATIONS, so skipped stays empty and
               // requested is the full array.
               if (Build.VERSION.SDK_INT < 33 && TextUtils.equals(permissions[index], "android.permission.POST_NOTIFICATIONS")) {
                  skipped.add(index);
               }
            }

            int skippedCount = skipped.size();
            String[] requested;
            if (skippedCount > 0) {
               requested = new String[2 - skippedCount];
            } else {
               requested = permissions;
            }

            request: {
               if (skippedCount > 0) {
                  if (skippedCount == 2) {
                     break request;
                  }

                  int next = 0;
                  for (int index = 0; index < 2; ++index) {
                     if (!skipped.contains(index)) {
                        requested[next] = permissions[index];
                        ++next;
                     }
                  }
               }

               // The request is asynchronous, so this call still reports "?" whatever the user
               // answers.
               if (Build.VERSION.SDK_INT >= 23) {
                  if (activity instanceof androidx.core.app.ActivityCompat.RequestPermissionsRequestCodeValidator) {
                     androidx.core.app.ActivityCompat.RequestPermissionsRequestCodeValidator validator = (androidx.core.app.ActivityCompat.RequestPermissionsRequestCodeValidator) activity;
                  }

                  androidx.core.app.ActivityCompat.requestPermissions(activity, permissions, 1);
               } else if (activity instanceof androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback) {
                  // Below API 23 the result callback is posted to the main looper, since no system
                  // dialog is shown.
                  new Handler(Looper.getMainLooper()).post(new PermissionResultRunnable(requested, 3, activity));
               }
            }

            ssid = "?";
         }

         this.detail = this.detail + "  " + ssid;
      }

      if (wifiEnabled) {
         this.result = context.getString(R.string.wifi_ligado);
         return wifiEnabled;
      }

      this.result = ">> " + context.getString(R.string.wifi_desligado) + " <<";
      return wifiEnabled;
   }

   /**
    * On API 21 only, it copies the view's image tint list and mode into the reusable TintInfo in
    * result and applies it when either is set. Otherwise, or when neither is set, it falls back to
    * the TintInfo in detail if that is non-null. Nothing happens when the view has no drawable.
    */
   public void applyImageTint() {
      ImageView view = (ImageView) this.target;
      Drawable drawable = view.getDrawable();
      if (drawable != null) {
         TintDrawableUtils.fixDrawable(drawable);
      }

      if (drawable != null) {
         int sdk = Build.VERSION.SDK_INT;
         if (sdk == 21) {
            // The same TintInfo in result is reused on every call, so each field is reset before it
            // is filled.
            if (this.result == null) {
               this.result = new TintInfo();
            }

            TintInfo tint = (TintInfo) this.result;
            tint.mTintList = null;
            tint.mHasTintList = false;
            tint.mTintMode = null;
            tint.mHasTintMode = false;
            ColorStateList tintList = ImageViewCompat.getImageTintList(view);
            if (tintList != null) {
               tint.mHasTintList = true;
               tint.mTintList = tintList;
            }

            PorterDuff.Mode mode = ImageViewCompat.getImageTintMode(view);
            if (mode != null) {
               tint.mHasTintMode = true;
               tint.mTintMode = mode;
            }

            if (tint.mHasTintList || tint.mHasTintMode) {
               TintDrawableUtils.tintDrawable(drawable, tint, view.getDrawableState());
               return;
            }
         }

         TintInfo imageTint = (TintInfo) this.detail;
         if (imageTint != null) {
            TintDrawableUtils.tintDrawable(drawable, imageTint, view.getDrawableState());
         }
      }
   }

   /**
    * Reads AppCompatImageView styled attributes for the wrapped view. Index 1 is read as a
    * drawable resource id, used only when the view has no drawable yet. Index 2 becomes the image
    * tint list and index 3 the image tint mode.
    */
   public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
      ImageView view = (ImageView) this.target;
      Context context = view.getContext();
      int[] styleable = androidx.appcompat.R.styleable.AppCompatImageView;
      TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(context, attrs, styleable, defStyleAttr, 0);
      ViewCompat.saveAttributeDataForStyleable(view, view.getContext(), styleable, attrs, attributes.getWrappedTypeArray(), defStyleAttr, 0);

      try {
         Drawable drawable = view.getDrawable();
         TypedArray array = attributes.getWrappedTypeArray();
         if (drawable == null) {
            // -1 is the default returned when the attribute is absent, so no drawable is loaded
            // then.
            int resourceId = array.getResourceId(1, -1);
            if (resourceId != -1) {
               drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(view.getContext(), resourceId);
               if (drawable != null) {
                  view.setImageDrawable(drawable);
               }
            }
         }

         if (drawable != null) {
            TintDrawableUtils.fixDrawable(drawable);
         }

         if (array.hasValue(2)) {
            ColorStateList tintList = attributes.getColorStateList(2);
            int sdk = Build.VERSION.SDK_INT;
            ImageViewCompat.setImageTintList(view, tintList);
            // On API 21, the current drawable's state is synced with the view's and the drawable
            // is set again when a tint list is present.
            if (sdk == 21) {
               Drawable current = view.getDrawable();
               if (current != null && ImageViewCompat.getImageTintList(view) != null) {
                  if (current.isStateful()) {
                     current.setState(view.getDrawableState());
                  }

                  view.setImageDrawable(current);
               }
            }
         }

         if (array.hasValue(3)) {
            PorterDuff.Mode mode = DrawableUtils.parseTintMode(array.getInt(3, -1), null);
            int sdk = Build.VERSION.SDK_INT;
            ImageViewCompat.setImageTintMode(view, mode);
            if (sdk == 21) {
               Drawable current = view.getDrawable();
               if (current != null && ImageViewCompat.getImageTintList(view) != null) {
                  if (current.isStateful()) {
                     current.setState(view.getDrawableState());
                  }

                  view.setImageDrawable(current);
               }
            }
         }
      } finally {
         // Recycled in finally, so the typed array is released even when a drawable lookup throws.
         attributes.recycle();
      }
   }
}
