package contract;

import android.content.Context;
import android.graphics.Rect;

/**
 * Gives the margins of the choice item at a position.
 */
public interface ItemRectProvider {

    Rect getItemRect(Context context, int position);
}
