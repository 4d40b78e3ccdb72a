/*
 * Shows a RecyclerView row of colour swatches and reports the tapped colour's code string to a
 * listener set with setOnColorClickListener. Each bind paints the view with the parsed code and
 * installs a click handler that captures that code, so a recycled view always reports the colour
 * it currently shows. It reuses EffectAdapter.Holder rather than a holder of its own.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A swatch of each colour. A tap hands on that colour's code.
 */
public class ColorAdapter extends RecyclerView.Adapter<EffectAdapter.Holder> {

    public interface OnColorClickListener {
        void onColorClick(View v, String colorCode);
    }

    private final String[] colors;
    private final Context context;
    private OnColorClickListener listener;

    public ColorAdapter(String[] colors, Context context) {
        this.colors = colors;
        this.context = context;
    }

    public void setOnColorClickListener(OnColorClickListener listener) {
        this.listener = listener;
    }

    @Override
    public EffectAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View swatch = new View(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(96, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(4, 4, 4, 4);
        swatch.setLayoutParams(params);
        return new EffectAdapter.Holder(swatch);
    }

    @Override
    public void onBindViewHolder(EffectAdapter.Holder holder, int position) {
        final String color = colors[position];
        // Color.parseColor takes codes such as "#FF0000" and throws IllegalArgumentException on
        // one it can't read, so every entry in colors must be a valid code.
        holder.itemView.setBackgroundColor(Color.parseColor(color));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onColorClick(v, color);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }
}
