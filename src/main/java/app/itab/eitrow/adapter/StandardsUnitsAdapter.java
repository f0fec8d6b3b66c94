/*
 * Shows units as expandable parent rows with their sub-units as child rows, building both row
 * types from two layouts through the expandable-list base class. Each bound row gets a click
 * listener that opens NotesListActivity with four extras: SUBUNITID, SUBUNITNAME, UNITID and
 * UNITNAME. A unit row is visible and clickable only when its title is "Other" in any letter case;
 * the root view of every other unit row is set to GONE.
 */
package app.itab.eitrow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.itab.eitrow.R;
import app.itab.eitrow.activities.NotesListActivity;
import app.itab.eitrow.model.RowUnit;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;

import java.util.List;

/**
 * Parent items must be RowUnit and child items RowUnit.RowSubUnit, because the bind methods cast
 * to these types and would throw ClassCastException otherwise.
 */
public class StandardsUnitsAdapter extends ExpandableRecyclerAdapter<StandardsUnitsAdapter.MainViewHolder, StandardsUnitsAdapter.SubViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Kept so the click listeners can build intents and start NotesListActivity.
     */
    Context context;

    public StandardsUnitsAdapter(Context context, List<? extends ParentListItem> unitList) {
        // The list goes to the base class, which builds the parent and child rows from it.
        super(unitList);
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public MainViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        // Passing false inflates with the parent's layout params but leaves attaching the view to
        // the RecyclerView.
        return new MainViewHolder(mInflater.inflate(R.layout.list_item_standard_unit_main, parentViewGroup, false));
    }

    @Override
    public SubViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        return new SubViewHolder(mInflater.inflate(R.layout.list_item_standard_unit_sub, childViewGroup, false));
    }

    @Override
    public void onBindParentViewHolder(MainViewHolder mainViewHolder, int position, ParentListItem parentListItem) {
        // Declared final so the click listener below can read the unit bound at this moment.
        final RowUnit unit = (RowUnit) parentListItem;
        mainViewHolder.mTitleTextView.setText(unit.getTitle());
        mainViewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an "Other" unit opens the notes list from its own row; it has no sub-unit,
                // so both sub-unit extras are empty strings.
                if (unit.getTitle().equalsIgnoreCase("Other")) {
                    Intent notesList = new Intent(context, NotesListActivity.class);
                    notesList.putExtra("SUBUNITID", "");
                    notesList.putExtra("SUBUNITNAME", "");
                    notesList.putExtra("UNITID", unit.getId());
                    notesList.putExtra("UNITNAME", unit.getTitle());
                    context.startActivity(notesList);
                }


            }
        });


        // Visibility is set on every bind, not only for "Other", because holders are recycled and
        // a holder last bound to "Other" would otherwise stay visible for another unit.
        if (unit.getTitle().equalsIgnoreCase("Other")) {
            mainViewHolder.root.setVisibility(View.VISIBLE);
        } else {
            mainViewHolder.root.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBindChildViewHolder(SubViewHolder subViewHolder, int position, Object childListItem) {
        final RowUnit.RowSubUnit subUnit = (RowUnit.RowSubUnit) childListItem;
        subViewHolder.mTitleTextView.setText(subUnit.getTitle());
        // Joins the two values with a slash, e.g. 3 and 10 give "3/10".
        subViewHolder.mTimeTextView.setText(subUnit.getTotal_sub_hours() + "/" + subUnit.getTotaltime());

        subViewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NotesListActivity.class);
                intent.putExtra("SUBUNITID", subUnit.getId());
                intent.putExtra("SUBUNITNAME", subUnit.getTitle());
                // The unit id and name come from the sub-unit's own fields, not from its parent
                // RowUnit.
                intent.putExtra("UNITID", subUnit.getUnitid());
                intent.putExtra("UNITNAME", subUnit.getUnit_title());
                context.startActivity(intent);


            }
        });
    }

    public class MainViewHolder extends ParentViewHolder {

        private TextView mTitleTextView;
        /**
         * The view whose visibility onBindParentViewHolder switches and which takes the row click.
         */
        View root;

        public MainViewHolder(View itemView) {
            super(itemView);
            mTitleTextView = itemView.findViewById(R.id.textViewTitle);
            root = itemView.findViewById(R.id.root);

        }

    }

    public class SubViewHolder extends ChildViewHolder {

        private TextView mTitleTextView;
        private TextView mTimeTextView;
        /**
         * Takes the row click that opens this sub-unit's notes.
         */
        View root;

        public SubViewHolder(View itemView) {
            super(itemView);
            mTitleTextView = itemView.findViewById(R.id.textViewTitle);
            mTimeTextView = itemView.findViewById(R.id.textViewTime);
            root = itemView.findViewById(R.id.root);

        }

    }
}
