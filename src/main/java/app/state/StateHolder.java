/*
 * Process-wide Observable that holds the last value given to setData. getInstance creates the
 * single instance lazily with double-checked locking on the volatile field. setData stores the
 * value, marks the object as changed, and notifies every registered observer on the calling
 * thread, passing the new value as the argument.
 */
package app.state;

import java.util.Observable;

/**
 * this is a simple observer， use {@link Observable}
 */
public class StateHolder extends Observable {
    private static volatile StateHolder instance;
    private Object data;

    public static StateHolder getInstance() {
        if (instance == null) {
            synchronized (StateHolder.class) {
                if (instance == null) {
                    instance = new StateHolder();
                }
            }
        }
        return instance;
    }

    public void setData(Object data) {
        this.data = data;
        // Without setChanged, notifyObservers would not notify any observer.
        setChanged();
        notifyObservers(data);
    }

    public Object getData() {
        return data;
    }

}
