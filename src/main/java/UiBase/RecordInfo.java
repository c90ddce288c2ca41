/*
 * Plain holder of one record's position, time, name, id, status and path.
 */
package UiBase;

final class RecordInfo
{
    public int position;
    public long timestamp;
    public String name;
    public int id;
    public int status;
    public String path;
}
