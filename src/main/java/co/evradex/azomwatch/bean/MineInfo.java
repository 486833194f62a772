package co.evradex.azomwatch.bean;

/**
 * A row of a "mine" settings list, read from an assets/mine_*.json file.
 * id is the adapter view type, type the row code; resId and iconResId are resource names.
 */
public class MineInfo {
    private int id;
    private int type;
    private String resId;
    private String iconResId;
    private boolean showIcon;
    private boolean showRight;
    private boolean showData;
    private boolean showLine;
    private boolean showSwitchButton;
    /** A value picked but not saved yet (Integer or String), shown instead of the stored one. */
    private transient Object object;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getResId() {
        return resId;
    }

    public String getIconResId() {
        return iconResId;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public boolean isShowRight() {
        return showRight;
    }

    public boolean isShowData() {
        return showData;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public boolean isShowSwitchButton() {
        return showSwitchButton;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
