/*
 * Copies any Iterable into a list. It returns the shared empty list for no elements, a one-element
 * list from ListFactory for one element, and a new ArrayList copy otherwise, so a caller's
 * collection is never returned as is.
 */
package app.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.lists.ListFactory;
import app.runtime.NullChecks;

public class CollectionsKt extends CollectionsBase {

    public static final <T> List<T> toList(Iterable<? extends T> receiver) {
        NullChecks.checkParameterNotNull(receiver, "$this$toList");
        // Collections report their size up front and return from every case; e.g. a one-element
        // Set has no get, so its element comes from the iterator.
        boolean isCollection = receiver instanceof Collection;
        if (isCollection) {
            int collectionSize = ((Collection) receiver).size();
            switch (collectionSize) {
                case 0:
                    return EmptyReadOnlyList.INSTANCE;
                case 1:
                    return ListFactory.of(receiver instanceof List
                            ? ((List<? extends T>) receiver).get(0)
                            : receiver.iterator().next());
                default:
                    return new ArrayList<>((Collection<? extends T>) receiver);
            }
        }

        // Reached only for plain iterables, which are gathered into an ArrayList and then reduced
        // to the same three shapes; e.g. three elements keep the ArrayList.
        List<T> list;
        if (isCollection) {
            list = new ArrayList<>((Collection<? extends T>) receiver);
        } else {
            ArrayList<T> elements = new ArrayList<>();
            list = elements;
            for (T element : receiver) {
                elements.add(element);
            }
        }
        int size = list.size();
        if (size != 0) {
            if (size == 1) {
                list = ListFactory.of(list.get(0));
            }
        } else {
            list = EmptyReadOnlyList.INSTANCE;
        }
        return list;
    }
}
