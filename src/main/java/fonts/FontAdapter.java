/*
 * Supplies a RecyclerView with one row per font name, each row's label drawn in a bundled asset
 * font chosen by its position. The constructor stores the names, context and mode. getItemCount
 * sizes the list from the names array, onCreateViewHolder inflates a row, and FontViewHolder
 * styles its label. onBindViewHolder loads the typeface and attaches a click handler. A click
 * stores the position in selectedIndex, reports it to the context in one mode, then asks the list
 * to rebind every row.
 */
package fonts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabera.photo.maker.slideshow.editor.R;

public final class FontAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Compared with Modes.Mode.CALLBACK on each click to decide whether the context is told which
     * font was chosen.
     */
    int mode;
    /**
     * Set to the clicked position on every click; it starts at 0 both here and in the constructor.
     */
    int selectedIndex = 0;
    /**
     * Holds the most recently loaded font, shared across all rows and overwritten on each bind
     * rather than kept per row.
     */
    private Typeface typeface;
    /**
     * Display labels indexed by adapter position; the array length is the item count, so a null
     * array makes getItemCount throw a NullPointerException.
     */
    private String[] fontNames;
    private LayoutInflater inflater;

    /**
     * When mode equals Modes.Mode.CALLBACK, the context must implement OnFontSelectedListener,
     * because a click casts it to that interface and would otherwise throw a ClassCastException.
     */
    public FontAdapter(Context context, String[] fonts, int mode) {
        this.fontNames = fonts;
        this.mode = mode;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.selectedIndex = 0;
    }

    @Override
    public int getItemCount() {
        // The row count comes only from the names array, not from the number of font cases in
        // onBindViewHolder.
        return this.fontNames.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.recycle_layout_text, null);
        return new FontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The cast holds because onCreateViewHolder is the only place rows are created here, and
        // it returns a FontViewHolder.
        FontViewHolder viewHolder = (FontViewHolder) holder;
        // Positions outside the known fonts keep the previously loaded typeface.
        switch (position) {
            // Positions do not all load the file with the matching number: position 0 loads f5 and
            // position 4 loads f1. Positions 1 to 3 and 5 to 38 load the file numbered one higher
            // than the position; for example, position 9 loads f10.
            case 0:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f5.ttf");
                break;
            case 1:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f2.ttf");
                break;
            case 2:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f3.ttf");
                break;
            case 3:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f4.ttf");
                break;
            case 4:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f1.ttf");
                break;
            case 5:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f6.ttf");
                break;
            case 6:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f7.ttf");
                break;
            case 7:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f8.ttf");
                break;
            case 8:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f9.ttf");
                break;
            case 9:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f10.ttf");
                break;
            case 10:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f11.ttf");
                break;
            case 11:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f12.ttf");
                break;
            case 12:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f13.ttf");
                break;
            case 13:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f14.ttf");
                break;
            case 14:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f15.ttf");
                break;
            case 15:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f16.ttf");
                break;
            case 16:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f17.ttf");
                break;
            case 17:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f18.ttf");
                break;
            case 18:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f19.ttf");
                break;
            case 19:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f20.ttf");
                break;
            case 20:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f21.ttf");
                break;
            case 21:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f22.ttf");
                break;
            case 22:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f23.ttf");
                break;
            case 23:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f24.ttf");
                break;
            case 24:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f25.ttf");
                break;
            case 25:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f26.ttf");
                break;
            case 26:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f27.ttf");
                break;
            case 27:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f28.ttf");
                break;
            case 28:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f29.ttf");
                break;
            case 29:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f30.ttf");
                break;
            case 30:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f31.ttf");
                break;
            case 31:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f32.ttf");
                break;
            case 32:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f33.ttf");
                break;
            case 33:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f34.ttf");
                break;
            case 34:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f35.ttf");
                break;
            case 35:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f36.ttf");
                break;
            case 36:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f37.ttf");
                break;
            case 37:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f38.ttf");
                break;
            case 38:
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/f39.ttf");
                break;
        }
        // Applies whatever typeface the switch left in the shared field, so this row's font is the
        // last one assigned before this call.
        viewHolder.label.setTypeface(this.typeface);
        // Position is always below getItemCount, which is the array length, so this index stays in
        // range.
        viewHolder.label.setText(this.fontNames[position]);
        // The listener captures this bind's position. Each click calls notifyDataSetChanged, so
        // every visible row is rebound and gets a fresh listener with its current position.
        viewHolder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                FontAdapter.this.selectedIndex = position;
                // Only this mode reports the chosen font to the hosting context.
                if (FontAdapter.this.mode == Modes.Mode.CALLBACK) {
                    ((OnFontSelectedListener) FontAdapter.this.context).onFontSelected(position);
                }
                // Rebinding every row runs the switch again for each one, reloading every visible
                // row's typeface from the assets.
                FontAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * Implemented by the context when the adapter is built in callback mode; it receives the
     * clicked position, which also indexes fontNames.
     */
    public interface OnFontSelectedListener {
        void onFontSelected(int index);
    }

    /**
     * Wraps one inflated row and keeps a reference to its label, so binds do not have to look the
     * view up again.
     */
    final class FontViewHolder extends RecyclerView.ViewHolder {
        private final TextView label;

        FontViewHolder(View view) {
            super(view);
            // The inflated layout must contain a TextView with the id effect_text. Otherwise the
            // cast throws, or the next line's setBackgroundResource call fails on a null view.
            this.label = (TextView) view.findViewById(R.id.effect_text);
            this.label.setBackgroundResource(R.drawable.custom_bg_text);
        }
    }
}
