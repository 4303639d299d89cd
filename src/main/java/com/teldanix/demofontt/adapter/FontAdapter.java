/*
 * Lists Font entries as tappable text rows and reports the tapped row's adapter position through
 * the IInteger callback, leaving any use of the chosen font to the caller.
 */
package com.teldanix.demofontt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.font.model.Font;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.myinterface.IInteger;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ViewHolder> {
    private Context mContext;
    private List<Font> fontList;
    private IInteger callback;
    private String packageName;

    public FontAdapter(Context mContext, List<Font> fonts, String packageName, IInteger callback) {
        this.packageName = packageName;
        this.mContext = mContext;
        this.fontList = fonts;
        this.callback = callback;
    }

    @Override
    public FontAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.rv_font, parent, false);
        return new FontAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final FontAdapter.ViewHolder holder, final int position) {
        Font font = fontList.get(holder.getAdapterPosition());
        // The label is the bind position, a dot, and the name up to its first period. For example,
        // "Roboto.ttf" at position 3 shows "3.Roboto". A name with no period is shown whole.
        holder.tvName.setText(position + "." + font.getName().split("\\.")[0]);
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than the one captured at bind, so the
                // callback gets the row's current position if items have moved since binding.
                callback.onItemSelect(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;

        ViewHolder(View v) {
            super(v);
            tvName = v.findViewById(R.id.tv_font_name);
        }
    }
}
