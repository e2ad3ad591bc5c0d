/*
 * Abstract base for page adapters: subclasses give the page count, bracket an update pass, and
 * remove the page at a position from its container.
 */
package widget.pager;

import android.database.DataSetObservable;
import android.view.ViewGroup;

public abstract class PagerAdapter
{
    public PagerAdapter()
    {
        new DataSetObservable();
    }

    public abstract void destroyItem(ViewGroup viewgroup, int i, Object obj);

    public abstract void finishUpdate(ViewGroup viewgroup);

    public abstract int getCount();

    public abstract void startUpdate(ViewGroup viewgroup);
}
