package co.evradex.azomwatch.bean;

/**
 * One row of a multi-type list: the row's view type and the object it shows.
 */
public class HomeDataMultipleEntity {
    private int viewType;
    private Object object;

    public HomeDataMultipleEntity(int viewType, Object object) {
        this.viewType = viewType;
        this.object = object;
    }

    public int getViewType() {
        return viewType;
    }

    public Object getObject() {
        return object;
    }
}
