/*
 * An ArrayAdapter over a list of LinkMatch entries whose two view callbacks share one path, so any
 * change to getView also changes the rows of the open drop-down.
 */
package com.tortetro.bawa.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortetro.bawa.R;
import com.tortetro.bawa.models.LinkMatch;

import java.util.List;

/**
 * Each row, closed or dropped down, is the link's name in item_link_match_spinner.
 */
public class AdapterLinkMatchSpinner extends ArrayAdapter<LinkMatch> {

    /**
     * The resource id is handed to ArrayAdapter, but the overridden getView always inflates
     * item_link_match_spinner instead.
     */
    public AdapterLinkMatchSpinner(Context context, int resource, List<LinkMatch> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated, and recycled rows are reused. The cast below needs
        // the layout's root to be a TextView.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_link_match_spinner, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getName());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
