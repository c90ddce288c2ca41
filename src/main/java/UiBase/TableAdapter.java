/*
 * List adapter that draws a grid. Each row is a map from a column index, written as a decimal
 * string, to a CellData, and columns are ColumnStyles appended in order. When a row view is first
 * created, getView builds one TextView or Button per column and keeps them in the view's tag. On
 * every call it sizes those views from the screen width and the column weights, then writes in the
 * row's cell data. Columns must be added first, because setCell and setCellEnabled ignore any
 * column index beyond those already added.
 */
package UiBase;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public final class TableAdapter extends BaseAdapter {
    private ArrayList<HashMap<String, CellData>> rows = null;
    private ArrayList<ColumnStyle> columns = null;
    private View.OnClickListener clickListener = null;
    private Context context = null;
    protected int textAlignment = 0;
    protected Typeface textTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
    protected int textColor = Color.WHITE;
    protected int textSize = 13;
    private int screenWidth = 500;
    private int rowHeight = 80;
    /**
     * Row that getView paints in selectedColor; -1 matches no row.
     */
    private int selectedRow = -1;
    private int selectedColor = Color.RED;

    /**
     * Gives each cell view of a row a width and a left margin, matching views to columns by index.
     * Columns with no cell in this row are skipped here and hidden later by bindCells.
     */
    private void applyColumnWidths(HashMap<String, CellData> row, ArrayList<View> views) {
        ColumnStyle column = null;
        View cellView = null;
        int i = 0;
        int width = 0;
        int padding = 0;
        LinearLayout.LayoutParams params = null;
        for (i = 0; i < columns.size(); i++) {
            column = columns.get(i);
            cellView = views.get(i);
            if (column == null || row.get(Integer.toString(i)) == null) continue;
            width = 0;
            padding = 0;
            // first auto calculate all columns width in pixel value
            if (column.weight <= 0.0f || column.weight > 1.0f) column.weight = (float)(1.0 / (double)columns.size());
            width = (int) ((float) column.weight * screenWidth);
            // A row with fewer cells than columns ignores the weights and splits the screen evenly
            // among its cells, so 2 cells of 3 columns on 480 pixels get 240 each.
            if (row.size() != columns.size()) width = (screenWidth / row.size());
            // then, a column wider than half the screen is narrowed to half and indented
            if (width * 2 > screenWidth) {
                // One cell on 480 pixels has width 480, which fails the test and becomes 240 with
                // a 120 margin, centring it. The two-cell width of 240 is left alone, since 480 is
                // not more than 480.
                width = screenWidth / 2;
                padding = width / 2;
            }
            // finally, set params
            params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.FILL_PARENT);
            params.setMargins(padding, 0, 0, 0);
            cellView.setLayoutParams(params);
            // The background is reset to the column's here, so bindCells must run after this method
            // for a cell's own background to survive.
            cellView.setBackgroundResource(column.backgroundResId);
        }
    }

    /**
     * Writes each cell's id, enabled state, background and text into its view. Views without a
     * cell are hidden with GONE, so the evenly split cells fill the row.
     */
    private void bindCells(HashMap<String, CellData> row, ArrayList<View> views) {
        int cellId = 0;
        int backgrdId = 0;
        ColumnStyle column = null;
        View cellView = null;
        String text = null;
        for (int i = 0; i < columns.size(); i++) {
            cellView = views.get(i);
            column = columns.get(i);
            if (column == null || row.get(Integer.toString(i)) == null) {
                cellView.setVisibility(View.GONE);
                continue;
            }
            cellView.setVisibility(View.VISIBLE);
            // set id and text of cell
            cellId = row.get(Integer.toString(i)).cellId;
            backgrdId = row.get(Integer.toString(i)).backgroundResId;
            text = row.get(Integer.toString(i)).text;
            // The cell's id becomes the view's id, which is how the view passed to the shared
            // click listener identifies the cell.
            cellView.setId(cellId);
            // A cell disabled through setCellEnabled is drawn disabled, and as a disabled view it
            // does not deliver clicks.
            cellView.setEnabled(row.get(Integer.toString(i)).enabled);
            if (clickListener != null) cellView.setOnClickListener(clickListener);
            // A background id of 0 leaves the column background set by applyColumnWidths.
            if (backgrdId != 0) cellView.setBackgroundDrawable(cellView.getResources().getDrawable(backgrdId));
            // type 1 is a plain text cell, any other type is a button
            if (column.type == 1) ((TextView)cellView).setText(text);
            else ((Button)cellView).setText(text);
        }
    }

    public TableAdapter(Context context, View.OnClickListener listener) {
        this.context = context;
        this.clickListener = listener;
        columns = new ArrayList<ColumnStyle>();
        rows = new ArrayList<HashMap<String, CellData>>();
        screenWidth = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * Sets 12 as the size for columns added later and for existing columns. Row views already
     * built keep their old size, because getView sets the text size only when it creates them.
     */
    public void resetTextSize() {
        textSize = 12;
        for (int i = 0; i < columns.size(); i++) {
            ColumnStyle column = columns.get(i);
            if (column != null) column.textSize = 12;
        }
    }

    public void setTextColor(int color) {
        textColor = color;
        for (int i = 0; i < columns.size(); i++) {
            ColumnStyle column = columns.get(i);
            if (column != null) column.textColor = color;
        }
    }

    /**
     * Appends a column only when columnId is not below the current count, and the new column
     * always takes the next index whatever columnId says. With 2 columns, addColumn(1, ...) does
     * nothing and addColumn(5, ...) adds column 2. The alignment argument is stored as the
     * column's background resource.
     */
    public void addColumn(int columnId, int columnType, int alignment) {
        ColumnStyle column = null;
        if (columnId < columns.size()) return;
        column = new ColumnStyle(this);
        column.backgroundResId = alignment;
        column.gravity = Gravity.CENTER;
        column.textColor = textColor;
        column.type = columnType;
        column.textSize = textSize;
        column.weight = 0;
        columns.add(column);
    }

    /**
     * Creates or updates a cell. A rowId outside the current rows appends a new row at the end
     * rather than at rowId, so with 3 rows setCell(7, ...) fills row 3. On an existing cell the
     * background is always replaced, but a cellId of 0 or empty text keeps the previous id or
     * text. text must not be null, and no change notification is sent.
     */
    public void setCell(int rowId, int columnId, int cellId, int backgrdId, String text) {
        HashMap<String, CellData> row = null;
        CellData cell = null;
        String key = Integer.toString(columnId);
        // add invalid column do nothing
        if (columnId >= columns.size()) return;
        // add row and cell to adapter
        if (rowId < 0 || rowId >= rows.size()) {
            row = new HashMap<String, CellData>();
            rows.add(row);
        }
        else {
            row = rows.get(rowId);
            if (row == null) {
                row = new HashMap<String, CellData>();
                rows.add(row);
            }
            else {
                cell = row.get(key);
            }
        }
        if (cell == null) {
            cell = new CellData(this);
            cell.cellId = 0;
            cell.enabled = true;
        }
        cell.backgroundResId = backgrdId;
        if (cellId != 0) cell.cellId = cellId;
        if (!text.isEmpty()) cell.text = text;
        row.put(key, cell);
        return;
    }

    /**
     * Changes only a cell that already exists. Out-of-range rows and columns and missing cells are
     * ignored, and no change notification is sent.
     */
    public void setCellEnabled(int rowId, int columnId, boolean enabled) {
        HashMap<String, CellData> row = null;
        CellData cell = null;
        if (columnId >= columns.size() || rowId < 0) return;
        if (rowId < rows.size()) {
            row = rows.get(rowId);
            if (row != null) {
                String key = Integer.toString(columnId);
                cell = row.get(key);
                if (cell != null) {
                    cell.enabled = enabled;
                    row.put(key, cell);
                }
            }
        }
    }

    public void clear() {
        rows.clear();
        notifyDataSetChanged();
    }

    /**
     * The height is applied when a row view is created, and a refresh is requested only when the
     * value actually changes.
     */
    public void setRowHeight(int height) {
        if (rowHeight != height) {
            rowHeight = height;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        return rows.size();
    }

    @Override
    public final Object getItem(int pos) {
        return rows.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        return pos;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        LinearLayout row = null;
        HashMap<String, CellData> data = null;
        ArrayList<View> views = null;
        TextView col = null;
        Button btn = null;
        AbsListView.LayoutParams params = null;
        ColumnStyle column = null;

        if (pos >= rows.size()) return convertView;
        data = rows.get(pos);
        if (data == null) return convertView;
        // A new row view gets one child per column, built from that column's style. The list of
        // children is kept as the view's tag, so recycled views skip this step.
        if (convertView == null) {
            views = new ArrayList<View>();
            row = new LinearLayout(context);
            convertView = row;
            // full width, fixed row height
            params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, rowHeight);
            row.setLayoutParams(params);
            row.setBackgroundColor(Color.TRANSPARENT);
            row.setGravity(Gravity.CENTER);
            for (int i = 0; i < columns.size(); i++) {
                column = columns.get(i);
                if (column == null) continue;
                // type 1 is a plain text cell, any other type is a button
                if (column.type == 1) {
                    col = new TextView(context);
                    col.setGravity(column.gravity);
                    col.setTextColor(column.textColor);
                    col.setTextSize(column.textSize);
                    col.setLongClickable(false);
                }
                else {
                    btn = new Button(context);
                    btn.setGravity(column.gravity);
                    btn.setTextColor(column.textColor);
                    btn.setTextSize(column.textSize);
                    col = (TextView) btn;
                    col.setLongClickable(false);
                }
                col.setBackgroundResource(column.backgroundResId);
                row.addView(col);
                views.add(col);
            }
            row.setTag(views);
        }
        views = (ArrayList<View>) convertView.getTag();
        if (views == null) return null;
        applyColumnWidths(data, views);
        // The highlight is set on every bind, because a recycled view may still carry the colour
        // from another position.
        if (pos == selectedRow) convertView.setBackgroundColor(selectedColor);
        else convertView.setBackgroundColor(Color.TRANSPARENT);
        bindCells(data, views);
        return convertView;
    }
}
