/*
 * Holds one table cell's text, id, background and enabled state.
 */
package UiBase;

final class CellData {
    final TableAdapter table;
    String text;
    int cellId;
    int backgroundResId;
    boolean enabled;

    CellData(TableAdapter adapter) {
        table = adapter;
    }
}
