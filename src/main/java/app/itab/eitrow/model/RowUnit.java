package app.itab.eitrow.model;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.List;

/**
 * A standard unit and its sub-units, as the "units" API call sends them.
 */
public class RowUnit implements ParentListItem {
    private String id;
    private String title;
    private List<RowSubUnit> subunits;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public List<RowSubUnit> getChildItemList() {
        return subunits;
    }

    /**
     * Every parent row but "Other" is hidden, so sub-units must show without a tap.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return true;
    }

    public static class RowSubUnit {
        private String id;
        private String title;
        private String total_sub_hours;
        private String totaltime;
        private String unitid;
        private String unit_title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTotal_sub_hours() {
            return total_sub_hours;
        }

        public String getTotaltime() {
            return totaltime;
        }

        public String getUnitid() {
            return unitid;
        }

        public String getUnit_title() {
            return unit_title;
        }
    }
}
