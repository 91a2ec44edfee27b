/*
 * Callbacks that TransTaskAdapter's click handlers invoke with the tapped row's position.
 */
package unnamed;

public interface TransActionListener {
    void onOkClick(int position);

    void onCancelClick(int position);

    void onItemClick(int position);
}
