/*
 * Feeds a RecyclerView whose single List<Object> mixes coupon rows with ad banners.
 * getItemViewType picks the row kind from the position alone, checked against
 * lists.BANNERS_APositions. onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * either moves the stored BBAdsBanner view into the banner container or fills a coupon row from a
 * CuponesItem. Binding casts by position, so the item at each banner position must be a
 * BBAdsBanner and every other item a CuponesItem. Tapping a coupon row starts MuestraCupon with
 * that coupon's id, and a nested Picasso transformation crops images to rounded squares.
 */
package com.beltatia.trendy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draravel.sdk.android.view.banner.BBAdsBanner;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.Arrays;
import java.util.List;

class CuponesViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * The list is shared with the caller; its order and size decide both getItemCount and which
     * class each position is cast to.
     */
    private final List<Object> recyclerViewItems;

    private OnItemClicked onClick;
    private static final int CUPON_ITEM_VIEW_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 1;

    public CuponesViewAdapter(Context context, List<Object> recyclerViewItems) {
        this.context = context;
        this.recyclerViewItems = recyclerViewItems;
    }

    @Override
    public int getItemCount() {
        return recyclerViewItems.size();
    }
    // Positions listed in lists.BANNERS_APositions hold banners; all others hold coupons.
    @Override
    public int getItemViewType(int position) {
        // Positions are matched as decimal strings, so position 5 is a banner only if the array
        // holds "5"; the array is wrapped and scanned on every call.
        if (Arrays.asList(lists.BANNERS_APositions).contains(Integer.toString(position) ))
        {
            return BANNER_AD_VIEW_TYPE;
        }
        return CUPON_ITEM_VIEW_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the coupon type gets the banner layout.
        if (viewType != CUPON_ITEM_VIEW_TYPE) {
            View bannerLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_item_row, parent, false);
            return new BannerItemViewHolder(bannerLayoutView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cupon_item_row, parent, false);
        return new CuponesItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the position rather than read from the holder's class, so
        // the list contents and lists.BANNERS_APositions must agree for the casts below to
        // succeed.
        if (getItemViewType(position) != CUPON_ITEM_VIEW_TYPE) {

            try {
                final BannerItemViewHolder bannerHolder = (BannerItemViewHolder) holder;
                BBAdsBanner banner = (BBAdsBanner) recyclerViewItems.get(position);
                // A recycled container may still hold an earlier banner; clearing it keeps one ad
                // per row.
                if(bannerHolder.banner.getChildCount() > 0){
                    bannerHolder.banner.removeAllViews();
                }

                // A banner view can only have one parent, so detach it from the previous holder first.
                if(banner.getParent() != null) {
                    ((ViewGroup)banner.getParent()).removeView(banner);
                }
                bannerHolder.banner.addView(banner);
            }
            catch (Exception e) {
                // A failed cast or add is only logged, and the row keeps whatever it held before.
                Log.d("reciclador","reciclador "+ e.getMessage().toString());
            }


        }
        else {
            final CuponesItemViewHolder menuItemHolder = (CuponesItemViewHolder) holder;
            final CuponesItem cuponesItem = (CuponesItem) recyclerViewItems.get(position);
            menuItemHolder.cup_nombre.setText(cuponesItem.getCup_nombre());

            String descripcion_breve= cuponesItem.getCup_descripcion_breve();
            // Long text is cut to 200 characters: a 250-character description becomes its first
            // 197 characters plus "...". The length counts raw HTML markup, because cutting
            // happens before parsing.
            if (descripcion_breve.length() > 200){
                descripcion_breve= descripcion_breve.substring(0, 197)+"...";
            }

            // API 24 and up take the flag overload of Html.fromHtml; older versions only offer the
            // single-argument form.
            if  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                menuItemHolder.cup_descripcion_breve.setText(Html.fromHtml(descripcion_breve, Html.FROM_HTML_MODE_LEGACY));}
            else{
                menuItemHolder.cup_descripcion_breve.setText(Html.fromHtml(descripcion_breve));
            }

            menuItemHolder.cup_descuento.setText( cuponesItem.getCup_descuento());

            try {
                // The target is three quarters of lists.nCanvasW wide and a third of that high, a
                // 3:1 box. With nCanvasW 1080, 1080/4 = 270, giving 810 by 270. Integer division
                // runs before the multiply, so 1081 gives the same size.
                int relacionAncho = lists.nCanvasW / 4 * 3;
                int relacionAlto = lists.nCanvasW / 4;
                // An exception from the image load (an empty URL) clears the ImageView, so a
                // recycled holder does not keep the previous coupon's image.
                Picasso.with(context).load(cuponesItem.getCup_url_foto_apaisada()).resize(relacionAncho, relacionAlto).centerCrop().into(menuItemHolder.imagen_apaisada);

            } catch (Exception e) {
                menuItemHolder.imagen_apaisada.setImageDrawable(null);
            }

            // The listener is set again on every bind, so a recycled row opens the coupon it now
            // shows, captured through the final cuponesItem.
            menuItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent (context,MuestraCupon.class);
                        intent.putExtra("idCupon",cuponesItem.getCup_id_cuponstar());
                        // MuestraCupon starts without a transition animation; any exception from
                        // starting it is printed, not rethrown.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            });

        }
    }

    /**
     * Only the three text views and the wide image are looked up; the other fields are never
     * assigned here and stay null.
     */
    public class CuponesItemViewHolder extends RecyclerView.ViewHolder {

        private TextView cup_id_cuponstar;
        private TextView cup_descuento ;
        private TextView cup_codigo_sms;
        private TextView cup_nombre;
        private TextView cup_descripcion_breve;
        private TextView cup_descripcion_micrositio;
        private TextView cup_descripcion_mobile;
        private TextView cup_legales;
        private TextView cup_fecha_vencimiento;
        private String cup_url_foto_thumbnail;
        private String cup_url_foto_principal;
        private String cup_url_foto_apaisada;
        private TextView cup_cat_id;
        private TextView cup_emp_id;
        private TextView cup_cat_nombre;
        private TextView cup_emp_nombre;
        private String cup_emp_url_logo_thumbnail;



        private ImageView imagen_apaisada;

        CuponesItemViewHolder(View view) {
            super(view);

            imagen_apaisada = view.findViewById(R.id.imagen_apaisada);

            cup_descuento = view.findViewById(R.id.descuento);
            cup_nombre = view.findViewById(R.id.nombre);
            cup_descripcion_breve = view.findViewById(R.id.descripcion_breve);

        }
    }
    public class AdViewHolder extends RecyclerView.ViewHolder {

        AdViewHolder(View view) {
            super(view);
        }
    }
    public class BannerItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * onBindViewHolder inserts the banner view into this container (layoutCuadradoPrincipal).
         */
        private LinearLayout banner;
        BannerItemViewHolder(View view) {
            super(view);
            banner = view.findViewById(R.id.layoutCuadradoPrincipal);
        }
    }

    /**
     * Picasso transformation, identified by key(), that turns any image into a centred square with
     * rounded corners.
     */
    public static class RoundedCornersTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            // The crop is a centred square of the shorter side: a 400x300 source gives a 300x300
            // crop starting at x 50, y 0, with a corner radius of 300/20 = 15.
            int dimension = Math.min(source.getWidth(), source.getHeight());

            Bitmap newBitmap = Bitmap.createBitmap(source,
                    (source.getWidth() - dimension) / 2,
                    (source.getHeight() - dimension) / 2, dimension, dimension);
            // createBitmap can return the source itself when the crop covers all of it, so only a
            // replaced source is recycled; the square that is kept stays valid.
            if (newBitmap != source) {
                source.recycle();
                source = newBitmap;
            }

            final float radius = dimension / 20f;


            newBitmap = createRoundedRectBitmap(source, radius, radius, radius, radius);
            // The square is recycled once the rounded copy exists, since Picasso expects a
            // transformation that returns a new bitmap to release its input.
            source.recycle();

            return newBitmap;
        }

        private static Bitmap createRoundedRectBitmap(Bitmap bitmap, float tL, float tR, float bR, float bL) {
            Bitmap rBitmap = Bitmap.createBitmap(
                    bitmap.getWidth(),
                    bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(rBitmap);

            Paint paint = new Paint();
            Rect rect = new Rect(0, 0,
                    bitmap.getWidth(),
                    bitmap.getHeight());
            RectF rectF = new RectF(rect);

            Path path = new Path();
            // Path takes an x and a y radius for each corner, clockwise from top-left, so each
            // radius appears twice.
            float[] rad = {tL, tL, tR, tR, bR, bR, bL, bL};

            paint.setAntiAlias(true);

            // The canvas is cleared to transparent and the rounded shape drawn in opaque white as
            // a mask; SRC_IN then keeps image pixels only where the mask is, leaving the corners
            // transparent.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.WHITE);
            path.addRoundRect(rectF, rad, Path.Direction.CW);
            canvas.drawPath(path, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);

            return rBitmap;
        }

        @Override
        public String key() {
            // Picasso adds this string to its cache key, so it must change whenever the
            // transformation's output changes.
            return "rounded_corners";
        }
    }
    public void setOnClick(OnItemClicked onClick) {
        this.onClick = onClick;
    }

    public  interface  OnItemClicked {
        void onItemClick(int position);
    }


}
