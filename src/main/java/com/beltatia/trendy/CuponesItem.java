/*
 * Immutable record of one coupon: eighteen strings set once by the constructor and read back
 * through getters, with no parsing or validation. CuponesViewAdapter builds list rows from it,
 * reading the name, brief description, discount, landscape photo URL and id, and passes the id on
 * as the "idCupon" extra when a row is tapped.
 */
package com.beltatia.trendy;

class CuponesItem {
    private final String cup_id_cuponstar;
    private final String cup_descuento;
    private final String cup_codigo_sms;
    private final String cup_nombre;
    private final String cup_descripcion_breve;
    private final String cup_descripcion_micrositio;
    private final String cup_descripcion_mobile;
    private final String cup_legales;
    /**
     * Kept as the raw string it arrived as; nothing here parses it as a date.
     */
    private final String cup_fecha_vencimiento;
    private final String cup_url_foto_thumbnail;
    private final String cup_url_foto_principal;
    private final String cup_url_foto_apaisada;
    private final String cup_cat_id;
    private final String cup_emp_id;
    private final String cup_cat_nombre;
    private final String cup_emp_nombre;
    private final String cup_emp_url_logo_thumbnail;
    private final String tiporegistro;




    /**
     * All eighteen parameters are Strings, so the compiler cannot catch arguments given in the
     * wrong order; callers must follow this exact sequence, and each value is stored unchanged,
     * null included.
     */
    public CuponesItem(String cup_id_cuponstar, String cup_descuento, String cup_codigo_sms,String cup_nombre,
                       String cup_descripcion_breve,String cup_descripcion_micrositio,String cup_descripcion_mobile,
                       String cup_legales,String cup_fecha_vencimiento,String cup_url_foto_thumbnail,String cup_url_foto_principal,
                       String cup_url_foto_apaisada,String cup_cat_id,String cup_emp_id,String cup_cat_nombre,
                       String cup_emp_nombre,String cup_emp_url_logo_thumbnail,String tiporegistro) {

        this.cup_id_cuponstar = cup_id_cuponstar;
        this.cup_descuento = cup_descuento;
        this.cup_codigo_sms = cup_codigo_sms;
        this.cup_nombre = cup_nombre;
        this.cup_descripcion_breve = cup_descripcion_breve;
        this.cup_descripcion_micrositio = cup_descripcion_micrositio;
        this.cup_descripcion_mobile = cup_descripcion_mobile;
        this.cup_legales = cup_legales;
        this.cup_fecha_vencimiento = cup_fecha_vencimiento;
        this.cup_url_foto_thumbnail = cup_url_foto_thumbnail;
        this.cup_url_foto_principal = cup_url_foto_principal;
        this.cup_url_foto_apaisada = cup_url_foto_apaisada;
        this.cup_cat_id = cup_cat_id;
        this.cup_emp_id = cup_emp_id;
        this.cup_cat_nombre = cup_cat_nombre;
        this.cup_emp_nombre = cup_emp_nombre;
        this.cup_emp_url_logo_thumbnail = cup_emp_url_logo_thumbnail;
        this.tiporegistro = tiporegistro;
    }

    /**
     * This id is what a tapped row forwards to MuestraCupon under the "idCupon" extra.
     */
    public String getCup_id_cuponstar() {
        return cup_id_cuponstar;
    }

    public String getCup_descuento() {
        return cup_descuento;
    }

    public String getCup_codigo_sms() {
        return cup_codigo_sms;
    }

    public String getCup_nombre() {
        return cup_nombre;
    }

    /**
     * CuponesViewAdapter calls length() on this value, so it must be non-null for any coupon shown
     * in that list.
     */
    public String getCup_descripcion_breve() {
        return cup_descripcion_breve;
    }

    public String getCup_descripcion_micrositio() { return cup_descripcion_micrositio; }

    public String getCup_descripcion_mobile() { return cup_descripcion_mobile; }

    public String getCup_legales() { return cup_legales; }

    public String getCup_fecha_vencimiento() {
        return cup_fecha_vencimiento;
    }

    public String getCup_url_foto_thumbnail() {
        return cup_url_foto_thumbnail;
    }

    public String getCup_url_foto_principal() { return cup_url_foto_principal; }

    /**
     * The adapter loads this URL into the row's wide image, resized to a 3:1 box.
     */
    public String getCup_url_foto_apaisada() {
        return cup_url_foto_apaisada;
    }

    public String getCup_cat_id() {
        return cup_cat_id;
    }

    public String getCup_emp_id() { return cup_emp_id; }

    public String getCup_cat_nombre() { return cup_cat_nombre; }

    public String getCup_emp_nombre() {
        return cup_emp_nombre;
    }

    public String getCup_emp_url_logo_thumbnail() { return cup_emp_url_logo_thumbnail; }

    public String getTiporegistro() {
        return tiporegistro;
    }
}
