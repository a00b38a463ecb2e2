// Stand-in for the ad runtime's provider helpers (Provider, CachedProvider, InstanceProvider, SetFactory,
// MapProviderFactory/MapBuilder, FixedSet/FixedMap, Checks), written from the calls in
// ads/runtime/service/RuntimeComponent.java. Nothing here is taken from an ad SDK.
package ads.runtime.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Hands out one value on each call. */
interface Provider<T> {
    T get();
}

/** Shared pieces of the stand-in graph. */
final class Graph {
    static final Executor DIRECT = Runnable::run;
    static final Provider<Executor> DIRECT_PROVIDER = () -> DIRECT;
    private static ExecutorService background;

    private Graph() {
    }

    static synchronized ExecutorService background() {
        if (background == null) {
            background = Executors.newCachedThreadPool();
        }
        return background;
    }

    /** A new plain instance on each call, made after every input has been read. */
    static <T> Provider<T> plain(Provider<T> make, Provider<?>... inputs) {
        for (Provider<?> input : inputs) {
            Checks.checkNotNull(input);
        }
        return () -> {
            for (Provider<?> input : inputs) {
                input.get();
            }
            return make.get();
        };
    }

    /** A new listener entry (a plain listener run on the given executor) on each call. */
    static <L> Provider<ListenerEntry<L>> entry(Provider<L> listener, Provider<? extends Executor> executor, Provider<?>... inputs) {
        Provider<L> made = plain(listener, inputs);
        Checks.checkNotNull(executor);
        return () -> new ListenerEntry<>(made.get(), executor.get());
    }

    /** A new empty set on each call. */
    static <T> Provider<Set<T>> set(Provider<?>... inputs) {
        return plain(LinkedHashSet::new, inputs);
    }
}

/** Makes the value once, on the first call, and hands out that same value afterwards. */
final class CachedProvider<T> implements Provider<T> {
    private Provider<T> source;
    private T value;

    private CachedProvider(Provider<T> source) {
        this.source = source;
    }

    static <T> Provider<T> provider(Provider<T> source) {
        Checks.checkNotNull(source);
        if (source instanceof CachedProvider || source instanceof InstanceProvider) {
            return source;
        }
        return new CachedProvider<>(source);
    }

    static <T> Provider<T> lazy(Provider<T> source) {
        return provider(source);
    }

    @Override
    public synchronized T get() {
        if (source != null) {
            value = source.get();
            source = null;
        }
        return value;
    }
}

/** Hands out the instance it was given. */
final class InstanceProvider<T> implements Provider<T> {
    private final T instance;

    private InstanceProvider(T instance) {
        this.instance = instance;
    }

    static <T> Provider<T> from(T instance) {
        return new InstanceProvider<>(Checks.checkNotNull(instance));
    }

    static <T> Provider<T> of(T instance) {
        return new InstanceProvider<>(instance);
    }

    @Override
    public T get() {
        return instance;
    }
}

/** A set made anew on each call from the values of single providers and the contents of collection providers. */
final class SetFactory {
    private SetFactory() {
    }

    static Builder builder(int singleCount, int collectionCount) {
        return new Builder(singleCount, collectionCount);
    }

    static final class Builder {
        private final List<Provider<?>> singles;
        private final List<Provider<? extends Collection<?>>> collections;

        private Builder(int singleCount, int collectionCount) {
            singles = new ArrayList<>(singleCount);
            collections = new ArrayList<>(collectionCount);
        }

        Builder addProvider(Provider<?> provider) {
            singles.add(Checks.checkNotNull(provider));
            return this;
        }

        Builder addCollectionProvider(Provider<? extends Collection<?>> provider) {
            collections.add(Checks.checkNotNull(provider));
            return this;
        }

        @SuppressWarnings("unchecked")
        <T> Provider<Set<T>> build() {
            List<Provider<?>> singles = new ArrayList<>(this.singles);
            List<Provider<? extends Collection<?>>> collections = new ArrayList<>(this.collections);
            return () -> {
                Set<Object> set = new LinkedHashSet<>();
                for (Provider<?> single : singles) {
                    set.add(single.get());
                }
                for (Provider<? extends Collection<?>> collection : collections) {
                    set.addAll(collection.get());
                }
                return (Set<T>) Collections.unmodifiableSet(set);
            };
        }
    }
}

/** A map made anew on each call from the values of its keyed providers. */
final class MapProviderFactory {
    private MapProviderFactory() {
    }

    static MapBuilder builder(int size) {
        return new MapBuilder(size);
    }
}

final class MapBuilder {
    private final Map<Object, Provider<?>> entries;

    MapBuilder(int size) {
        entries = new LinkedHashMap<>(size);
    }

    MapBuilder put(Object key, Provider<?> value) {
        entries.put(Checks.checkNotNull(key), Checks.checkNotNull(value));
        return this;
    }

    @SuppressWarnings("unchecked")
    <K, V> Provider<Map<K, V>> build() {
        Map<Object, Provider<?>> entries = new LinkedHashMap<>(this.entries);
        return () -> {
            Map<Object, Object> map = new LinkedHashMap<>();
            for (Map.Entry<Object, Provider<?>> entry : entries.entrySet()) {
                map.put(entry.getKey(), entry.getValue().get());
            }
            return (Map<K, V>) Collections.unmodifiableMap(map);
        };
    }
}

/** Fixed sets of values. */
final class FixedSet {
    private FixedSet() {
    }

    static <T> Set<T> single(T value) {
        return Collections.singleton(value);
    }

    @SafeVarargs
    static <T> Set<T> of(T a, T b, T c, T d, T e, T f, T... rest) {
        Set<T> set = new LinkedHashSet<>(Arrays.asList(a, b, c, d, e, f));
        set.addAll(Arrays.asList(rest));
        return Collections.unmodifiableSet(set);
    }

    static FixedSetBuilder builder(int size) {
        return new FixedSetBuilder(size);
    }
}

final class FixedSetBuilder {
    private final List<Object> values;

    FixedSetBuilder(int size) {
        values = new ArrayList<>(size);
    }

    FixedSetBuilder add(Object value) {
        values.add(Checks.checkNotNull(value));
        return this;
    }

    FixedSetBuilder addAll(Collection<?> more) {
        values.addAll(more);
        return this;
    }

    @SuppressWarnings("unchecked")
    <T> Set<T> build() {
        return (Set<T>) Collections.unmodifiableSet(new LinkedHashSet<>(values));
    }
}

/** Fixed maps of values. */
final class FixedMap {
    private FixedMap() {
    }

    static <K, V> Map<K, V> single(K key, V value) {
        return Collections.singletonMap(key, value);
    }

    static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5) {
        Map<K, V> map = new LinkedHashMap<>();
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        map.put(k4, v4);
        map.put(k5, v5);
        return Collections.unmodifiableMap(map);
    }
}

final class Checks {
    private Checks() {
    }

    static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    static <T> T checkProvided(T value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a provider");
        }
        return value;
    }
}
