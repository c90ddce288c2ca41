/*
 * Holds one table column's type, background, gravity, text size, colour and width weight.
 */
package UiBase;

final class ColumnStyle {
    final TableAdapter table;
    int type;
    int backgroundResId;
    int gravity;
    int textSize;
    int textColor;
    float weight;

    ColumnStyle(TableAdapter adapter) {
        table = adapter;
    }
}
