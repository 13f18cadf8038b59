/*
 * Turns a list of page numbers into full-size four-column grids. onCreateViewHolder builds an
 * empty GridLayout, and onBindViewHolder fills it by scanning the static MainActivity.ItemsArray
 * for items whose page number equals that page's, inflating one app_item cell for each. The page
 * list is kept as the reference passed in, so getItemCount follows its current size, and
 * ItemsArray is read again at every bind. A tap on a cell asks the package manager for the app's
 * launch intent and starts it.
 */
package co.sollador.hacker;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * One item per page of MainActivity.PagesArray. Each page fills the pager's width and shows,
 * four to a row, the apps of MainActivity.ItemsArray that apps() put on it.
 */
public class pageAdapter extends RecyclerView.Adapter<pageAdapter.PageHolder> {
    private final Context context;
    private final ArrayList<appPages> pages;

    public pageAdapter(Context context, ArrayList<appPages> pages) {
        this.context = context;
        this.pages = pages;
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        final GridLayout grid;

        PageHolder(GridLayout grid) {
            super(grid);
            this.grid = grid;
        }
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The grid is built in code rather than inflated, so the column count is set here;
        // MATCH_PARENT on both axes makes each page fill the pager.
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        grid.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(grid);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        // A recycled holder still has the cells of whatever page it showed last, so they are
        // cleared before refilling.
        holder.grid.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        int page = pages.get(position).getName();
        // Every bind walks the whole item list, and cells come out in ItemsArray order; with 30
        // apps and 2 pages, each bind checks all 30 to find its own.
        for (final appItems item : MainActivity.ItemsArray) {
            if (item.getPageName() != page) {
                continue;
            }
            View view = inflater.inflate(R.layout.app_item, holder.grid, false);
            ((ImageView) view.findViewById(R.id.appIcon)).setImageDrawable(item.getImgIcon());
            ((TextView) view.findViewById(R.id.appName)).setText(item.getName());
            // Keeps the size from app_item's root params, then gives each cell column weight 1 so
            // the four cells of a row share its width equally.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(view.getLayoutParams());
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            holder.grid.addView(view, params);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = context.getPackageManager()
                            .getLaunchIntentForPackage(item.getPackageName());
                    // getLaunchIntentForPackage gives null for a package with no launcher
                    // activity, and then the tap does nothing.
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }
}
