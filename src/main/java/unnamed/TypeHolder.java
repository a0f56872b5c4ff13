package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** The type T of an anonymous subclass. */
public abstract class TypeHolder<T> {

    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
