package com.beltatia.trendy;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Mixed list of news rows and banners for one page of NoticiasActivity. A NoticiasItem is a news
 * row; any other element (a lists.miContenedorBannerPos* LinearLayout or lists.miBannerExchange,
 * a BBAdsBanner) is a View shown as a banner row.
 */
class NoticiasViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final NoticiasActivity context;
    /**
     * The list is held, not copied. Changes NoticiasActivity makes to it show only after the
     * adapter is notified.
     */
    private final List<Object> recyclerViewItems;

    private static final int NOTICIA_ITEM_VIEW_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 1;

    public NoticiasViewAdapter(NoticiasActivity context, List<Object> recyclerViewItems) {
        this.context = context;
        this.recyclerViewItems = recyclerViewItems;
    }

    @Override
    public int getItemCount() {
        return recyclerViewItems.size();
    }

    // The type comes from the element itself, because NoticiasActivity inserts the banners where
    // it counts them, and the exchange banner at 12 is not in lists.BANNERS_APositions.
    @Override
    public int getItemViewType(int position) {
        if (recyclerViewItems.get(position) instanceof NoticiasItem) {
            return NOTICIA_ITEM_VIEW_TYPE;
        }
        return BANNER_AD_VIEW_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the news type gets the banner row, matching getItemViewType.
        if (viewType != NOTICIA_ITEM_VIEW_TYPE) {
            View bannerLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_item_row, parent, false);
            return new BannerItemViewHolder(bannerLayoutView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_item_list_row_similares, parent, false);
        return new NoticiasItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) != NOTICIA_ITEM_VIEW_TYPE) {

            try {
                final BannerItemViewHolder bannerHolder = (BannerItemViewHolder) holder;
                // The banner row reuses the same banner view instance. Clearing the holder first
                // keeps a recycled holder from showing two banners.
                View banner = (View) recyclerViewItems.get(position);
                if (bannerHolder.banner.getChildCount() > 0) {
                    bannerHolder.banner.removeAllViews();
                }

                // A banner view can only have one parent, so detach it from the previous holder first.
                if (banner.getParent() != null) {
                    ((ViewGroup) banner.getParent()).removeView(banner);
                }
                bannerHolder.banner.addView(banner);
            }
            catch (Exception e) {
                // A failing banner row is only logged and left empty, and binding of the other
                // rows goes on.
                Log.d("reciclador", "reciclador " + e.getMessage());
            }

        }
        else {
            final NoticiasItemViewHolder menuItemHolder = (NoticiasItemViewHolder) holder;
            final NoticiasItem noticiasItem = (NoticiasItem) recyclerViewItems.get(position);

            menuItemHolder.titlechi.setText(noticiasItem.getTitle());
            menuItemHolder.pub_date.setText(noticiasItem.getPubDate());
            // The native ad slot of the row is not used in the list.
            menuItemHolder.publisnativechico.setVisibility(View.GONE);
            // Hidden on every bind so a recycled row does not keep the label. Only the no-picture
            // case below shows it.
            menuItemHolder.link_chico.setVisibility(View.GONE);

            String imageUrl = noticiasItem.getImage();

            if (imageUrl.contains("http")) {

                // A URL containing "vaciohttp" marks an item without a picture: it shows the empty
                // drawable and the external-link label.
                if (imageUrl.contains("vaciohttp")) {
                    // Cancelling stops an earlier request for this recycled ImageView from
                    // overwriting the drawable.
                    Picasso.with(context).cancelRequest(menuItemHolder.imagechi);
                    menuItemHolder.imagechi.setImageResource(R.drawable.vacio);
                    menuItemHolder.link_chico.setVisibility(View.VISIBLE);
                }
                else {
                    try {
                        // The thumbnail is a bit more than a third of the width, 0.85 as high.
                        int nFondos = (int) ((float) context.nCanvasW / 2.8);
                        // Example: with nCanvasW 1080, nFondos is 385 and nAltura 327, both
                        // truncated.
                        int nAltura = (int) (nFondos * 0.85);
                        // Picasso's centerCrop needs the resize above. If this throws, the row
                        // just keeps its current picture.
                        Picasso.with(context).load(imageUrl).resize(nFondos, nAltura).placeholder(new BitmapDrawable(context.getResources(), context.bCargaChica)).centerCrop().into(menuItemHolder.imagechi);

                    } catch (Exception e) {

                    }
                }

                // A new listener is set on every bind so the click opens the item now bound to
                // the row. It goes on the article part of the row, which takes the taps.
                menuItemHolder.articulochico.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, PreMuestraContenido.class);
                        i.putExtra("page_url", noticiasItem.getLink());
                        // PreMuestraContenido splits this record into date, title, link, image
                        // and description.
                        i.putExtra("idnoticia", noticiasItem.getMonto());
                        i.putExtra("desde", "");
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        context.startActivity(i);
                    }
                });
            }
            else {
                // The "drag to reload" placeholder: its picture, and nothing to open.
                menuItemHolder.articulochico.setOnClickListener(null);
                // setOnClickListener makes a view clickable even when given null, so clickable is
                // turned off after it.
                menuItemHolder.articulochico.setClickable(false);
                // Only the exact name "drag.png" sets the drag drawable.
                if (imageUrl.equals("drag.png")) {
                    Picasso.with(context).cancelRequest(menuItemHolder.imagechi);
                    menuItemHolder.imagechi.setImageResource(R.drawable.drag);
                }
            }
        }
    }

    /**
     * Views of one news row, looked up once per holder rather than on each bind.
     */
    public class NoticiasItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titlechi;
        private TextView pub_date;
        private TextView link_chico;
        private ImageView imagechi;
        private LinearLayout publisnativechico;
        private LinearLayout articulochico;

        NoticiasItemViewHolder(View view) {
            super(view);

            imagechi = view.findViewById(R.id.guarda_imagechi);
            titlechi = view.findViewById(R.id.guarda_titlechi);
            pub_date = view.findViewById(R.id.guarda_pub_date2);
            link_chico = view.findViewById(R.id.guarda_link_chico);
            publisnativechico = view.findViewById(R.id.publisnativechico);
            articulochico = view.findViewById(R.id.guarda_articulochico);
        }
    }

    /**
     * banner is the container that each bind clears and fills with the element's banner View.
     */
    public class BannerItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout banner;
        BannerItemViewHolder(View view) {
            super(view);
            banner = view.findViewById(R.id.layoutCuadradoPrincipal);
        }
    }

}
