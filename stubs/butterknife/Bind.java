// Stand-in for butterknife.Bind of ButterKnife 7.x (the butterknife library AAR is not a dependency):
// marks a field bound to the view with the given id by the class's X$$ViewBinder.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Bind {
    int[] value();
}
