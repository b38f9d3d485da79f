package com.beltatia.trendy;

/**
 * Holder for one news row of the list, its fields kept as Strings exactly as received. monto is
 * the item's record "label~title~link~image~description", the string that PreMuestraContenido
 * splits. The "drag to reload" placeholder is an item whose image is "drag.png".
 */
class NoticiasItem {
    private final String link;
    private final String title;
    private final String pubDate;
    private final String image;
    /**
     * All fields are final, so an item never changes after NoticiasActivity builds it.
     */
    private final String monto;

    /**
     * Arguments are positional, in the order NoticiasActivity passes them. The description and
     * tipo ("CH" news, "GR" placeholder) are not kept: the row shows neither, and the preview
     * reads the description from monto.
     */
    public NoticiasItem(String link, String title, String pubDate, String description, String image,
                        String tipo, String monto) {

        this.link = link;
        this.title = title;
        this.pubDate = pubDate;
        this.image = image;
        this.monto = monto;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getPubDate() {
        return pubDate;
    }

    /**
     * The adapter sorts rows by this value: "http" means news, "vaciohttp" means news without a
     * picture, and "drag.png" means the placeholder.
     */
    public String getImage() {
        return image;
    }

    public String getMonto() {
        return monto;
    }
}
