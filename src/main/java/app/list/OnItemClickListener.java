/*
 * Callback receiving the item behind a tapped row, not its position.
 */
package app.list;

public interface OnItemClickListener<Info> {

    void onItemClick(Info info);
}
