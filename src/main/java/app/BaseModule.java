/*
 * Holds a module's name, its registry key, which a subclass must set because ConcurrentHashMap
 * rejects null keys; initModule does nothing here.
 */
package app;

/**
 * Base of the SDK's modules. ModuleManager registers each module under its name and starts it
 * through initModule.
 */
public class BaseModule {
    protected String name;

    public String getName() {
        return name;
    }

    public void initModule() {
    }
}
