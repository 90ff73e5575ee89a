/*
 * Builds a non-cancelable dialog in code: a close mark, the queue's label, and a horizontal
 * snapping RecyclerView of the queue's items. Showing reports onShow and the first card, then
 * starts the close delay. Each scroll that comes to rest reports the newly settled card. Dismissal
 * releases the adapter and reports onClose. The listener comes from setListener2 and may stay null
 * throughout.
 */
package app.card;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.ad.card.adapter.CardPagerAdapter;

import java.util.List;

import app.resource2.CachedMedia;
import app.resource2.ResourceQueue;
import overlay.OverlayCallback;

/**
 * The ad card: the queue's title over a pager of its media cards (image or video, each with its
 * button); the close control appears after the queue's delay. Each card shown and each button
 * clicked is reported to the listener; a click opens the card's link, else its store page.
 */
public class CardDialog extends Dialog {
    private final List<CachedMedia> items;
    private final CardPagerAdapter adapter;
    private OverlayCallback listener;
    /**
     * -1 means nothing has been reported yet, so card 0 is reported on show when the list has
     * items.
     */
    private int shownPosition = -1;

    public CardDialog(Context context, ResourceQueue queue) {
        super(context);
        this.items = queue.takeItems(context);
        this.adapter = new CardPagerAdapter(items, queue);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(24);
        close.setGravity(Gravity.END);
        // INVISIBLE rather than GONE keeps the mark's row in the layout, so the title and pager do
        // not shift when it appears.
        close.setVisibility(View.INVISIBLE);
        close.setOnClickListener(v -> dismiss());
        root.addView(close);
        TextView title = new TextView(context);
        title.setText(queue.getLabel());
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        root.addView(title);
        RecyclerView pager = new RecyclerView(context);
        pager.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(adapter);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onCardShown(((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
                }
            }
        });
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        adapter.setListener((holder, item, position) -> onCardClick(item));
        setOnShowListener(d -> {
            if (listener != null) {
                listener.onShow();
            }
            // No scroll happens before the first card is seen, so position 0 is reported here;
            // with an empty list the bounds check drops it.
            onCardShown(0);
            // For example, a delayMillis of 3000 shows the close mark three seconds after the
            // dialog appears.
            close.postDelayed(() -> close.setVisibility(View.VISIBLE), queue.delayMillis);
        });
        setOnDismissListener(d -> {
            adapter.release();
            if (listener != null) {
                listener.onClose();
            }
        });
    }

    public void setListener2(OverlayCallback listener) {
        this.listener = listener;
    }

    private void onCardShown(int position) {
        // Drops -1 (no fully visible card), out-of-range positions and a repeat of the last card,
        // so settling back on the same card reports nothing.
        if (position < 0 || position >= items.size() || position == shownPosition) {
            return;
        }
        shownPosition = position;
        if (listener != null) {
            listener.removeListener(items.get(position));
        }
    }

    private void onCardClick(CachedMedia item) {
        if (listener != null) {
            listener.addListener(item);
        }
        String link = item.fileName != null && !item.fileName.isEmpty() ? item.fileName
                : "market://details?id=" + item.packageName;
        try {
            // NEW_TASK lets a non-activity context start the viewer. If no app handles the link,
            // the error is only printed and the dialog stays open.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
