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
 * Two-level list of units and their sub-units. Parent items must be RowUnit and children
 * RowUnit.RowSubUnit, or the casts in the bind methods throw ClassCastException.
 */
public class StandardsUnitsAdapter extends ExpandableRecyclerAdapter<StandardsUnitsAdapter.MainViewHolder, StandardsUnitsAdapter.SubViewHolder> {

    private LayoutInflater mInflator;
    /**
     * Used to build and start NotesListActivity intents from row clicks.
     */
    Context context;

    public StandardsUnitsAdapter(Context context, List<? extends ParentListItem> unitList) {
        super(unitList);
        mInflator = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public MainViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        View recipeView = mInflator.inflate(R.layout.list_item_standard_unit_main, parentViewGroup, false);
        return new MainViewHolder(recipeView);
    }

    @Override
    public SubViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        View ingredientView = mInflator.inflate(R.layout.list_item_standard_unit_sub, childViewGroup, false);
        return new SubViewHolder(ingredientView);
    }

    @Override
    public void onBindParentViewHolder(MainViewHolder recipeViewHolder, int position, ParentListItem parentListItem) {
        final RowUnit recipe = (RowUnit) parentListItem;
        recipeViewHolder.mTitleTextView.setText(recipe.getTitle());
        recipeViewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the unit titled "Other" (any case) opens the notes list from its own row,
                // with an empty sub-unit id and name. Clicks on other parent rows start nothing
                // here.
                if (recipe.getTitle().equalsIgnoreCase("Other")) {
                    Intent notesList = new Intent(context, NotesListActivity.class);
                    notesList.putExtra("SUBUNITID", "");
                    notesList.putExtra("SUBUNITNAME", "");
                    notesList.putExtra("UNITID", recipe.getId());
                    notesList.putExtra("UNITNAME", recipe.getTitle());
                    context.startActivity(notesList);
                }


            }
        });


        // Both branches are needed: a recycled holder hidden for another unit must be shown again.
        // Only "Other" parent rows stay visible.
        if (recipe.getTitle().equalsIgnoreCase("Other")) {
            recipeViewHolder.root.setVisibility(View.VISIBLE);
        } else {
            recipeViewHolder.root.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBindChildViewHolder(SubViewHolder subViewViewHolder, int position, Object childListItem) {
        final RowUnit.RowSubUnit subUnit = (RowUnit.RowSubUnit) childListItem;
        subViewViewHolder.mTitleTextView.setText(subUnit.getTitle());
        // Shows sub hours over total time; 3 and 10 give "3/10".
        subViewViewHolder.mTimeTextView.setText(subUnit.getTotal_sub_hours() + "/" + subUnit.getTotaltime());

        subViewViewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sub-unit rows pass both the sub-unit's id and name and its parent unit's id and
                // name.
                Intent intent = new Intent(context, NotesListActivity.class);
                intent.putExtra("SUBUNITID", subUnit.getId());
                intent.putExtra("SUBUNITNAME", subUnit.getTitle());
                intent.putExtra("UNITID", subUnit.getUnitid());
                intent.putExtra("UNITNAME", subUnit.getUnit_title());
                context.startActivity(intent);


            }
        });
    }

    public class MainViewHolder extends ParentViewHolder {

        private TextView mTitleTextView;
        View root;

        public MainViewHolder(View itemView) {
            super(itemView);
            mTitleTextView = (TextView) itemView.findViewById(R.id.textViewTitle);
            root = itemView.findViewById(R.id.root);

        }

    }

    public class SubViewHolder extends ChildViewHolder {

        private TextView mTitleTextView;
        private TextView mTimeTextView;
        View root;

        public SubViewHolder(View itemView) {
            super(itemView);
            mTitleTextView = (TextView) itemView.findViewById(R.id.textViewTitle);
            mTimeTextView = (TextView) itemView.findViewById(R.id.textViewTime);
            root = itemView.findViewById(R.id.root);

        }

    }
}
