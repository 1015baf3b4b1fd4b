/*
 * Supplies one list row per phone number to an Android list view, and every row pairs that number
 * with the same client name and client id given at construction, plus an icon.
 */
package com.example.cobranzallamadas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomAdapter extends BaseAdapter {

    String [] phoneNos;
    int[] iconos;
    LayoutInflater inflater;
    Context context;
    String NombreCte, IdCliente;

    public CustomAdapter(Context applicationContext, String[] phoneNos, int[] iconos, String NombreCte, String IdCliente) {
        this.context = applicationContext;
        this.phoneNos = phoneNos;
        this.iconos = iconos;
        this.NombreCte = NombreCte;
        this.IdCliente = IdCliente;
        inflater = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        // The row count comes only from phoneNos, so a null array fails here and an empty one
        // yields an empty list.
        return phoneNos.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = inflater.inflate(R.layout.activity_listview, null);
            TextView telefono = view.findViewById(R.id.textView);
            TextView nombre = view.findViewById(R.id.textViewName);
            TextView idCte = view.findViewById(R.id.textViewIdCte);
            ImageView icon = view.findViewById(R.id.icon);

            telefono.setText(phoneNos[i]);
            nombre.setText(NombreCte);
            idCte.setText(IdCliente);
            // Every row takes iconos[0], so iconos needs at least one element however many numbers
            // there are.
            icon.setImageResource(iconos[0]);
        return view;
    }
}
