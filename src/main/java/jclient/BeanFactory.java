package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The session's shared objects by name. Each is made on first use, from a supplier defined for the
 * name or from the class named for it (public no-argument constructor), and then kept.
 */
public class BeanFactory {

    private static final Logger LOG = LogManager.getLogger();

    private final Map<String, Supplier<?>> definitions = new ConcurrentHashMap<>();
    private final Map<String, Object> beans = new ConcurrentHashMap<>();

    public BeanFactory() {
        define( "ContractInfoBarMgr", "feature.contractinfobar.ContractInfoBarMgr");
    }

    /** Defines how the named object is made. */
    public void define( String name, Supplier<?> supplier) {
        definitions.put( name, supplier);
    }

    /** Defines the named object as an instance of the class. */
    public void define( String name, String className) {
        definitions.put( name, () -> instantiate( className));
    }

    /** Puts an object already made under the name. */
    public void register( String name, Object bean) {
        beans.put( name, bean);
    }

    public boolean containsBean( String name) {
        return beans.containsKey( name) || definitions.containsKey( name);
    }

    /**
     * The object kept under the name, made now when it does not exist yet.
     * @throws IllegalArgumentException when nothing is defined under the name
     */
    public Object getBean( String name) {
        Object bean = beans.get( name);
        if (bean != null) {
            return bean;
        }
        synchronized (this) {
            bean = beans.get( name);
            if (bean == null) {
                Supplier<?> supplier = definitions.get( name);
                if (supplier == null) {
                    throw new IllegalArgumentException( "No bean named " + name);
                }
                bean = supplier.get();
                beans.put( name, bean);
            }
            return bean;
        }
    }

    /** Forgets the objects made so far; they are made again on next use. */
    public void reset() {
        beans.clear();
    }

    private static Object instantiate( String className) {
        try {
            return Class.forName( className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            LOG.error( "Cannot create " + className, e);
            throw new IllegalStateException( "Cannot create " + className, e);
        }
    }
}
