package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The order books the session has met, each under its key (the exchange), with a local id given
 * in the order the books were first met. Cache keys use the local id where an exchange-local
 * symbol is unique only within its book.
 */
public final class BookRegistry {

    private final Books current = new Books();

    /** The books of the session. */
    public Books current() {
        return current;
    }

    /** The books met so far, by key. */
    public static final class Books {
        private final Map<String, Book> books = new ConcurrentHashMap<>();
        private final AtomicInteger nextId = new AtomicInteger(1);

        /** The book under the key; a book met for the first time gets the next local id. */
        public Book find(String key) {
            return books.computeIfAbsent(key == null ? "" : key, k -> new Book(k, nextId.getAndIncrement()));
        }
    }

    /** An order book: its key and the local id the session gave it. */
    public static final class Book {
        private final String key;
        private final int localId;

        Book(String key, int localId) {
            this.key = key;
            this.localId = localId;
        }

        public int getLocalId() {
            return localId;
        }

        @Override
        public String toString() {
            return key + "#" + localId;
        }
    }
}
