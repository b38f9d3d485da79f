/*
 * An ArrayAdapter for dialog lists that pairs the item string at each position with the drawable
 * id at the same position in images. Three constructors take the pairs as lists, as arrays, or as
 * a string-array resource and a drawable-array resource. getView lets the superclass inflate
 * android's select_dialog_item row, then renders the text as HTML and places the icon before it.
 */
package com.beltatia.trendy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

    public class ArrayAdapterWithIcon extends ArrayAdapter<String> {

        /**
         * Indexed by the same position as the adapter's items, so it needs at least as many
         * entries as there are items or getView throws IndexOutOfBoundsException.
         */
        private List<Integer> images;
        Typeface tf;

        public ArrayAdapterWithIcon(Context context, List<String> items, List<Integer> images) {
            super(context, android.R.layout.select_dialog_item, items);
            this.images = images;
        }

        public ArrayAdapterWithIcon(Context context, String[] items, Integer[] images) {
            super(context, android.R.layout.select_dialog_item, items);
            // Arrays.asList is a fixed-size view backed by the given array, so changes to that
            // array show up here.
            this.images = Arrays.asList(images);

        }

        public ArrayAdapterWithIcon(Context context, int textArrayResId, int drawableArrayResId) {
            // getStringArray gives the String[] that the adapter holds; getView parses each row's
            // HTML itself.
            super(context, android.R.layout.select_dialog_item, context.getResources().getStringArray(textArrayResId));
            final TypedArray imgs = context.getResources().obtainTypedArray(drawableArrayResId);
            // An anonymous ArrayList subclass whose initializer copies each resource id. An entry
            // that is not a resource gets -1.
            images = new ArrayList<Integer>() {{
                for (int i = 0; i < imgs.length(); i++) {
                    add(imgs.getResourceId(i, -1));
                }
            }};
            // The ids are already copied into the list, so the TypedArray can be released here.
            imgs.recycle();
        }

        @SuppressLint({ "InlinedApi", "NewApi" })
         @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            
            // A recycled row has its text reset from the plain item string by super.getView, so
            // the HTML is parsed again on every bind.
            textView.setText(Html.fromHtml( textView.getText().toString() ) );
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            
          
            // On API 17 and above the relative call puts the icon at the start side, which is the
            // right in right-to-left layouts. Older versions always use the left.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)   
            	textView.setCompoundDrawablesRelativeWithIntrinsicBounds(images.get(position), 0, 0, 0);
            	            	
            else
                textView.setCompoundDrawablesWithIntrinsicBounds(images.get(position), 0, 0, 0);

            // 12 dp is converted to pixels with the current display density, for example 24 px at
            // density 2.0.
            textView.setCompoundDrawablePadding(
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics())
            );

            return view;
        }

    }
