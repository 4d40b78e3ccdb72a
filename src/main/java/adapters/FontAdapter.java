/*
 * Shows a sample text in each font from the assets and reports the tapped font's asset path to the
 * listener. Cells are created with fixed text, size and padding. Binding only swaps the typeface
 * and the click handler, so a recycled cell keeps its text and takes the new font. Font paths are
 * relative to the assets folder, the same form as EditorState.defaultFont.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A sample of each font in the assets. A tap hands on that font's asset path.
 */
public class FontAdapter extends RecyclerView.Adapter<EffectAdapter.Holder> {

    public interface OnFontClickListener {
        void onFontClick(View v, String fontName);
    }

    private final String[] fonts;
    private final Context context;
    private OnFontClickListener listener;

    public FontAdapter(String[] fonts, Context context) {
        this.fonts = fonts;
        this.context = context;
    }

    public void setOnFontClickListener(OnFontClickListener listener) {
        this.listener = listener;
    }

    @Override
    public EffectAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // The width wraps the sample text, so cells vary in width with each font, while the height
        // fills the list.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(16, 0, 16, 0);
        textView.setTextSize(20);
        textView.setText("Abc");
        return new EffectAdapter.Holder(textView);
    }

    @Override
    public void onBindViewHolder(EffectAdapter.Holder holder, int position) {
        final String font = fonts[position];
        ((TextView) holder.itemView).setTypeface(Typeface.createFromAsset(context.getAssets(), font));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFontClick(v, font);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fonts.length;
    }
}
