/*
 * Collects static helpers behind one class: gem-type predicates, coroutine resumption, shared-flow
 * and serial-descriptor builders, hex parsing, segment lookup and collection-to-array copies. The
 * gem predicates first match fixed type numbers and otherwise fall back to a rule object from
 * selectStrategy, which builds all of its rule objects on its first call and stores them in
 * companion fields. Some predicates also read the GameBoard singleton's doubleBomb and cascadeMode
 * flags, so their answers change with board state. The coroutine and flow helpers work only on the
 * continuation, event loop and channel objects passed to them, apart from findSegment, which also
 * reads the `closed` marker.
 */
package app.coroutine.internal

import behaviors.BreakableBehavior
import behaviors.PulsingBehavior
import touch.Board
import c9.l_2
import c9.n_2
import actors.GameBoard
import gem.Gem
import j8.d1_2
import j8.m0_2
import j8.r
import j8.s
import j8.t1_2
import j8.v_2
import java.util.concurrent.CancellationException
import kotlin.NoWhenBranchMatchedException
import kotlinx.coroutines.flow.internal.AbortFlowException
import l8.o
import m8.c0_2
import m8.k0
import n7.d
import n7.e
import n7.h_2
import n7.i
import n7.u_2
import files.g_2
import rules.ShapeRule
import rules.TypeRule
import s8.b
import t8.k
import app.game.f0_2
import z7.j

/**
 * Implements l_2 and Board with members that either do nothing or return false; every working path
 * goes through the companion's static functions.
 */
class UnitRules : l_2, Board {
    companion object {
        @JvmField
        val paramKeys = arrayOf(
            "tkv",
            "apm",
            "apor",
            "apv",
            "bat",
            "bid",
            "chrgt",
            "cncdn",
            "connt",
            "apilvl",
            "scrnh",
            "dfs",
            "lang",
            "make",
            "model",
            "os",
            "osv",
            "osvf",
            "mem",
            "sscl",
            "vol",
            "scrnw",
            "tai",
            "imm",
            "instlr",
            "chrg",
            "lat",
            "tsu",
            "md",
            "medv",
            "ompv",
            "omv",
            "owp",
            "plugin",
            "ptype",
            "rt",
            "sdcrd",
            "sdia",
            "sdra",
            "sdkv",
            "simop",
            "ua",
            "usid",
            "gaid",
            "apky",
            "auid",
            "cnst",
            "gpi",
            "icc",
            "ltime",
            "lpm",
            "carrier",
            "mcc",
            "mnc",
            "sid",
            "tkgp",
            "tz",
            "tzoff",
            "vpn",
            "debug",
            "ctgp",
            "sdba",
            "tca",
            "tcs",
            "asid",
            "itp",
            "stid", "eof", "do", "mt", "cte"
        )

        /**
         * Stays null until selectStrategy's first call creates it, and is then handed back for any
         * gem type that selectStrategy does not map explicitly.
         */
        var defaultPolicy: n_2? = null

        var emptyStrategy: ShapeRule? = null

        /**
         * Like the other adapter fields, this is assigned once by selectStrategy's first call; the
         * custom getters and setters only pass the backing field through.
         */
        var adapterOne: TypeRule? =
            null
            set(value) {
                field = value
            }
        var adapterZero: TypeRule? = null
            get() {
                return field
            }
            set(value) {
                field = value
            }
        var adapterTwo: TypeRule? =
            null

        var adapterThree: TypeRule? = null

        var adapterFour: TypeRule? = null
            get() {
                return field
            }
            set(value) {
                field = value
            }
        var adapterFive: TypeRule? =
            null

        var adapterSix: TypeRule? = null
        /**
         * Guards the one-time creation in selectStrategy; while it is false, every adapter field
         * and the two strategy fields may still be null.
         */
        var initialized: Boolean = false

        /**
         * Named marker instances; findSegment compares `closed` by identity (===), so each marker
         * must remain a single shared object.
         */
        @JvmField
        val resumeToken = f0_2("RESUME_TOKEN")

        @JvmField
        val removedTask = f0_2("REMOVED_TASK")

        @JvmField
        val closedEmpty = f0_2("CLOSED_EMPTY")

        @JvmField
        val noValue = f0_2("NO_VALUE")

        /**
         * A separate UnitRules object from sharedInstance; because sharedInstance is a var, the
         * two can refer to different objects.
         */
        @JvmField
        val instance = UnitRules()

        @JvmField
        val closed = f0_2("CLOSED")

        @JvmField
        val undefinedValue = f0_2("UNDEFINED")

        @JvmField
        val reusableClaimed: f0_2 = f0_2("REUSABLE_CLAIMED")

        /**
         * The index of each character equals its value, so hexDigits[12] is 'c', and hexDigitValue
         * maps 'c' back to 12.
         */
        @JvmField
        val hexDigits: CharArray =
            charArrayOf(
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
            )

        @JvmField
        val noOwner = f0_2("NO_OWNER")

        @JvmField
        var sharedInstance = UnitRules()

        @JvmField
        val emptyNodeArray = arrayOf<b>()

        /**
         * Shared zero-length array that toObjectArray returns for empty input, so callers must not
         * count on getting a new array.
         */
        @JvmField
        val emptyObjectArray =
            arrayOf<Any?>()

        /**
         * Returns true straight away for types 1, 2, 3, 4, 8, 18, 19 and 20; for example, type 18
         * gives true without creating any rule.
         */
        @JvmStatic
        fun needsReplacement(gem: Gem): Boolean {
            return when (val v = gem.type) {
                1, 2, 3, 4, 8 -> true
                else -> when (v) {
                    18, 19, 20 -> true
                    else -> {
                        // Any other type is answered by the V() of the rule that selectStrategy
                        // picks, so type 21 is decided by emptyStrategy.
                        return selectStrategy(gem).V()
                    }
                }
            }
        }

        /**
         * A null gem gives false; types 0, 1, 2, 3, 5 and 8 give true, and every other type asks
         * its rule's U().
         */
        @JvmStatic
        fun requiresValidation(según: Gem?): Boolean {
            if (según == null) {
                return false
            }
            val v = según.type
            return when (v) {
                0, 1, 2, 3, 5, 8 -> true
                else -> selectStrategy(según).U(según)
            }
        }

        /**
         * Types 10 and 17 to 20 give true; other types ask their rule's S() with the fixed
         * argument 7.
         */
        @JvmStatic
        fun isComparableType(a: Gem): Boolean {
            val v = a.type
            return when (v) {
                17, 18, 19, 20 -> true
                else -> when (v) {
                    10 -> true
                    else -> {
                        return selectStrategy(a).S(a, 7)
                    }
                }
            }
        }

        /**
         * True for types 1, 2 and 3, with 2 and 3 coming from isSpecialKind; false for null.
         */
        @JvmStatic
        fun isSimpleEntry(a: Gem?): Boolean {
            if (a == null) {
                return false
            }
            val i1 = a.type
            return when (i1) {
                1 -> true
                else -> {
                    isSpecialKind(i1)
                }
            }
        }

        /**
         * True for types 9, 2 and 3, and false for null; type 9 also counts in isCompatiblePair's
         * cascade branch.
         */
        @JvmStatic
        fun isPlainType(a: Gem?): Boolean {
            if (a == null) {
                return false
            }
            val i1 = a.type
            return when (i1) {
                9 -> true
                else -> {
                    isSpecialKind(i1)
                }
            }
        }

        /**
         * True only for a non-null gem whose type is 14, 15 or 39, as checked by isTerminal.
         */
        @JvmStatic
        fun hasCompatibleType(gem: Gem?): Boolean {
            return when {
                gem == null -> false
                else -> run {
                    val i1 = gem.type
                    isTerminal(i1)
                }
            }
        }

        /**
         * Always the negation of requiresValidation, so a null gem gives true, because
         * requiresValidation(null) is false.
         */
        @JvmStatic
        fun isNonEmptyType(gem: Gem?): Boolean {
            return when {
                else -> {
                    !requiresValidation(gem)
                }
            }
        }

        @JvmStatic
        fun isPrimitiveType(gem: Gem): Boolean {
            return isPrimitiveKind(gem.type)
        }

        @JvmStatic
        fun isSpecialKind(i1: Int): Boolean {
            return i1 == 2 || i1 == 3
        }

        @JvmStatic
        fun isTerminal(i1: Int): Boolean {
            return i1 == 14 || i1 == 15 || i1 == 39
        }

        /**
         * Type 18 is always deletable; types 9, 20 and 37 depend on board or behavior state, and
         * the rest ask their rule's P().
         */
        @JvmStatic
        fun isDeletable(a: Gem): Boolean {
            return when (val v = a.type) {
                9 -> {
                    // Type 9 follows the global doubleBomb flag, so the same gem can change answer
                    // when board state changes.
                    GameBoard.getInstance().doubleBomb
                }
                18 -> true
                20 -> {
                    // Assumes type-20 gems carry a PulsingBehavior; any other behavior makes this
                    // cast throw ClassCastException, and the same holds for type 37 with
                    // BreakableBehavior.
                    !(a.behavior as PulsingBehavior).pulsing
                }
                37 -> {
                    !(a.behavior as BreakableBehavior).broken
                }
                else -> {
                    selectStrategy(a).P()
                }
            }
        }

        /** Returns the rule object for the gem's type, creating the shared rules on first use. */
        @JvmStatic
        fun selectStrategy(a: Gem?): n_2 {
            // A null gem becomes -1, which no branch below matches, so it gets defaultPolicy.
            val i1 = a?.type ?: -1
            // Creates all nine rule objects together before setting the flag, so once initialized
            // is true every `!!` below finds a value.
            if (!initialized) {
                emptyStrategy = ShapeRule()
                defaultPolicy = n_2()
                adapterOne = TypeRule(1)
                adapterFive = TypeRule(5)
                adapterSix = TypeRule(6)
                adapterThree = TypeRule(3)
                adapterTwo = TypeRule(2)
                adapterZero = TypeRule(0)
                adapterFour = TypeRule(4)
                initialized = true
            }
            // Several types share one rule; for example, 23 to 28 and also 37 all get adapterFive,
            // and 22, 32, 33, 34, 36 and 38 get adapterOne.
            return when (i1) {
                21 -> emptyStrategy!!
                5 -> adapterThree!!
                22, 32, 33, 34, 36, 38 -> adapterOne!!
                23, 24, 25, 26, 27, 28 -> adapterFive!!
                35 -> adapterFour!!
                9 -> adapterZero!!
                11 -> adapterTwo!!
                29 -> adapterSix!!
                37 -> adapterFive!!
                else -> defaultPolicy!!
            }
        }

        /**
         * Picks the implementation by the enum's ordinal: 0 gives n7.j, 1 gives i and 2 gives u_2;
         * any ordinal past 2 throws NoWhenBranchMatchedException.
         */
        @JvmStatic
        fun <T> createLazy(mode: e, initializer: () -> T): d<T> {
            return when (mode.ordinal) {
                0 -> n7.j(initializer)
                1 -> i(initializer)
                2 -> u_2(initializer)
                else -> throw NoWhenBranchMatchedException()
            }
        }

        /**
         * Gives the same n7.j type that createLazy chooses for ordinal 0.
         */
        @JvmStatic
        fun <T> createSynchronizedLazy(initializer: () -> T): n7.j<T> {
            return n7.j(initializer)
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun resumeTask(task: m0_2<*>, delegate: r7.d<Any?>, undispatched: Boolean) {
            // The state read from the task is checked for an exception first; when there is one,
            // the result comes from n_2.C(exception) and task.e is not called.
            val state = task.g()
            val exception = task.d(state)
            val result: Any?
            if (exception != null) {
                result = n_2.C(exception)
            } else {
                result = task.e(state)
            }
            // In the undispatched case, the delegate must be an o8.e, or the cast throws; its
            // inner continuation is resumed directly on the caller's thread.
            if (undispatched) {
                val continuation = delegate as o8.e<Any?>
                val inner = continuation.f
                val countOrElement = continuation.h
                val context = inner.context
                val oldValue = o8.u_2.b(context, countOrElement)
                // The marker a_5 from o8.u_2.b means v_2.c is skipped; in the finally block a null
                // completion, or one whose m0() is true, makes o8.u_2.a run with oldValue even if
                // resumeWith throws.
                val completion = if (oldValue !== o8.u_2.a_5) {
                    v_2.c(inner, context, oldValue)
                } else {
                    null
                }
                try {
                    continuation.f.resumeWith(result)
                } finally {
                    if (completion == null || completion.m0()) {
                        o8.u_2.a(context, oldValue)
                    }
                }
            } else {
                delegate.resumeWith(result)
            }
        }

        /** Resumes the continuation, dispatching it or running it on the current event loop. */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun resumeCancellable(delegate: r7.d<Any?>, result: Any?, onCancellation: ((Throwable) -> Unit)?) {
            // Delegates of any other type are simply resumed with the raw result in the final else
            // branch.
            if (delegate is o8.e<*>) {
                val continuation = delegate as o8.e<Any?>
                val exception = h_2.a(result)
                var cancelled = false
                val state: Any?
                if (exception == null) {
                    if (onCancellation != null) {
                        state = s(result, onCancellation)
                    } else {
                        state = result
                    }
                } else {
                    state = r(false, exception)
                }
                // When dispatch is needed, the state must be stored in g and d set to 1 before
                // dispatch, since the dispatched continuation is handed over as the task.
                if (continuation.e.isDispatchNeeded(continuation.context)) {
                    continuation.g = state
                    continuation.d = 1
                    continuation.e.dispatch(continuation.context, continuation)
                } else {
                    val eventLoop = t1_2.a()
                    // When the event loop's counter b is at least 4294967296, the continuation is
                    // not run here: it is appended to the loop's queue d, which is created as g_2
                    // the first time it is needed.
                    if (eventLoop.b >= 4294967296L) {
                        continuation.g = state
                        continuation.d = 1
                        var queue = eventLoop.d
                        if (queue == null) {
                            queue = g_2()
                            eventLoop.d = queue
                        }
                        queue.addLast(continuation)
                    } else {
                        // x(true) here is matched by w(true) on both the normal path and the fatal
                        // path, so the loop's counter is restored before leaving either way.
                        eventLoop.x(true)
                        try {
                            // If the context's job is no longer active, the continuation is given
                            // the job's cause and resumed with that failure instead of the result,
                            // and the normal resume below is skipped.
                            val job = continuation.context.get(d1_2.b.b)
                            if (job != null && !job.isActive) {
                                val cause = job.g()
                                continuation.b(state, cause)
                                continuation.resumeWith(n_2.C(cause))
                                cancelled = true
                            }
                            // This repeats the context save-and-restore steps from resumeTask,
                            // around the inner continuation's resume.
                            if (!cancelled) {
                                val inner = continuation.f
                                val countOrElement = continuation.h
                                val context = inner.context
                                val oldValue = o8.u_2.b(context, countOrElement)
                                val completion = if (oldValue !== o8.u_2.a_5) {
                                    v_2.c(inner, context, oldValue)
                                } else {
                                    null
                                }
                                try {
                                    continuation.f.resumeWith(result)
                                } finally {
                                    if (completion == null || completion.m0()) {
                                        o8.u_2.a(context, oldValue)
                                    }
                                }
                            }
                            // Keeps calling z() until it returns false, which runs whatever the
                            // resume put on this event loop before control returns.
                            while (eventLoop.z()) {
                            }
                        } catch (error: Throwable) {
                            // A throw during resume or draining is passed to the continuation's
                            // f(error, null); only a throw from that handler escapes, after
                            // w(true).
                            try {
                                continuation.f(error, null)
                            } catch (fatal: Throwable) {
                                eventLoop.w(true)
                                throw fatal
                            }
                        }
                        eventLoop.w(true)
                    }
                }
            } else {
                delegate.resumeWith(result)
            }
        }

        /**
         * The non-negative checks come first, so replay = -1 fails with the replay message before
         * the overflow strategy is looked at.
         */
        @JvmStatic
        fun <T> createSharedFlow(replay: Int, extraBufferCapacity: Int, onBufferOverflow: Int): c0_2<T> {
            if (replay < 0) {
                throw IllegalArgumentException(
                    androidx.appcompat.graphics.drawable.d.m("replay cannot be negative, but was ", replay)
                )
            }
            if (extraBufferCapacity < 0) {
                throw IllegalArgumentException(
                    androidx.appcompat.graphics.drawable.d.m("extraBufferCapacity cannot be negative, but was ", extraBufferCapacity)
                )
            }
            // With both sizes 0, only onBufferOverflow == 1 is allowed, which is exactly what
            // createDefaultSharedFlow passes.
            if (!(replay > 0 || extraBufferCapacity > 0 || onBufferOverflow == 1)) {
                throw IllegalArgumentException(
                    a.a_2.b("replay or extraBufferCapacity must be positive with non-default onBufferOverflow strategy ")
                        .append(com.yandex.div2.a_2.k(onBufferOverflow)).toString()
                )
            }
            // For example, replay 2 and extra 3 give 5, while replay Int.MAX_VALUE and extra 1
            // wrap around to a negative sum that becomes Int.MAX_VALUE.
            val totalCapacity = extraBufferCapacity + replay
            // an overflowing sum means an unlimited buffer
            val bufferCapacity = if (totalCapacity < 0) Int.MAX_VALUE else totalCapacity
            return c0_2(replay, bufferCapacity, onBufferOverflow)
        }

        @JvmStatic
        fun <T> createDefaultSharedFlow(): c0_2<T> {
            // Zero replay and zero extra buffer, with strategy 1, which is the one strategy the
            // checks in createSharedFlow accept when both sizes are 0.
            return createSharedFlow(0, 0, 1)
        }

        /**
         * Accepts 0-9, a-f and A-F and throws IllegalArgumentException for any other character.
         */
        @JvmStatic
        fun hexDigitValue(c: Char): Int {
            val value: Int
            if ('0' <= c && c <= '9') {
                value = c.code - 48
            } else {
                var base = 97
                if (!('a' <= c && c <= 'f')) {
                    base = 65
                    if (!('A' <= c && c <= 'F')) {
                        throw IllegalArgumentException(j.h(c, "Unexpected hex digit: "))
                    }
                }
                // Letters are offset from the base of their own case: 'c' gives 99 - 97 + 10 = 12,
                // and 'C' gives 67 - 65 + 10 = 12.
                value = c.code - base + 10
            }
            return value
        }

        /** Emits the value and then aborts the collecting flow. */
        @JvmStatic
        suspend fun emitAbort(collector: m8.e<Any?>, value: Any?) {
            collector.emit(value)
            // The throw follows the emit unconditionally, so this function never returns normally;
            // if emit throws first, that exception escapes instead.
            throw AbortFlowException(collector)
        }

        @JvmStatic
        fun createClassDescriptor(
            serialName: String,
            vararg typeParameters: t8.e,
            builder: (t8.a_2) -> Unit
        ): t8.f {
            // The builder lambda runs only after the name check passes, and it runs before the
            // element count is read from descriptorBuilder.b.
            if (h8.j.S1(serialName)) {
                throw IllegalArgumentException("Blank serial names are prohibited")
            }
            val descriptorBuilder = t8.a_2(serialName)
            builder(descriptorBuilder)
            // The element count is the size of the builder's list after the lambda has filled it,
            // and the kind is always k.a_2.a here.
            return t8.f(serialName, k.a_2.a, descriptorBuilder.b.size, o7.i.Y1(typeParameters), descriptorBuilder)
        }

        @JvmStatic
        fun createKindDescriptor(
            serialName: String,
            kind: t8.j,
            vararg typeParameters: t8.e,
            builder: (t8.a_2) -> Unit
        ): t8.f {
            // The double negation amounts to the same blank-name check that createClassDescriptor
            // makes.
            if (!(!h8.j.S1(serialName))) {
                throw IllegalArgumentException("Blank serial names are prohibited")
            }
            // Rejects k.a_2.a, the kind that createClassDescriptor uses, so class descriptors can
            // only come from that function.
            if (kind == k.a_2.a) {
                throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
            }
            val descriptorBuilder = t8.a_2(serialName)
            builder(descriptorBuilder)
            return t8.f(serialName, kind, descriptorBuilder.b.size, o7.i.Y1(typeParameters), descriptorBuilder)
        }

        /** Emits every element received from the channel, cancelling it afterwards when asked to. */
        @JvmStatic
        suspend fun emitAllFromChannel(collector: m8.e<Any?>, channel: o<Any?>, consume: Boolean) {
            // A k0 collector makes the function throw its stored b at once, before any element is
            // read or the channel is touched.
            if (collector is k0) {
                throw collector.b
            }
            // Recording the failure before rethrowing it lets the finally block choose the
            // cancellation cause.
            var failure: Throwable? = null
            try {
                val iterator = channel.iterator()
                while (iterator.b()) {
                    collector.emit(iterator.next())
                }
            } catch (error: Throwable) {
                failure = error
                throw error
            } finally {
                // With consume set, the channel is always cancelled: with null after a normal
                // finish, with the failure itself if it is a CancellationException, and otherwise
                // with a new CancellationException whose cause is the failure.
                if (consume) {
                    var cancellation: CancellationException? = null
                    if (failure != null) {
                        cancellation = failure as? CancellationException
                        if (cancellation == null) {
                            cancellation = CancellationException("Channel was consumed, consumer had failed")
                            cancellation.initCause(failure)
                        }
                    }
                    channel.a(cancellation)
                }
            }
        }

        /** Walks forward from the start segment to the one with the given id, appending new segments as needed. */
        @JvmStatic
        fun findSegment(start: o8.r, id: Long, createNewSegment: (Long, o8.r) -> o8.r): Any {
            // The loop stops at the first segment whose id is at least the target and for which
            // c() is false; for example, going from id 3 to id 5 may create segments 4 and 5 along
            // the way.
            var current = start
            while (current.d < id || current.c()) {
                val updater = o8.b.b
                val next = updater.get(current)
                val closedMarker = closed
                // The closed marker in a next link ends the search, and the marker itself is
                // returned instead of a segment.
                if (next === closedMarker) {
                    return closedMarker
                }
                var nextSegment = next as o8.r?
                if (nextSegment == null) {
                    // The new segment's id is one past the current one and links back to current;
                    // it only counts once the compare-and-set installs it.
                    nextSegment = createNewSegment(current.d + 1L, current)
                    var installed = false
                    while (true) {
                        // The CAS is retried while the link is still null; if another thread
                        // installed a segment first, ours is dropped and the outer loop re-reads
                        // the link.
                        if (updater.compareAndSet(current, null, nextSegment)) {
                            installed = true
                            break
                        }
                        if (updater.get(current) != null) {
                            break
                        }
                    }
                    if (!installed) {
                        continue
                    }
                    // After installing, current.d() is called if current's c() is now true.
                    if (current.c()) {
                        current.d()
                    }
                }
                current = nextSegment
            }
            return current
        }

        /**
         * Types 0, 1, 2, 3, 5, 8, 9, 11 and 17 give true without a rule; other types ask their
         * rule's O().
         */
        @JvmStatic
        fun isAssignable(a: Gem): Boolean {
            return when (isAssignableKind(a.type)) {
                true -> true
                else -> selectStrategy(a).O(a)
            }
        }

        /**
         * Copies in iteration order into an array sized by size(), so a collection that grows or
         * shrinks while it is being copied still gives an array with exactly the elements it
         * yielded.
         */
        @JvmStatic
        fun toObjectArray(collection: Collection<*>): Array<Any?> {
            val size = collection.size
            if (size != 0) {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    var result = arrayOfNulls<Any?>(size)
                    var index = 0
                    while (true) {
                        val next = index + 1
                        result[index] = iterator.next()
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            // grow by half, capped just below the maximum array size
                            var newSize = (next * 3 + 1) ushr 1
                            // For example, next = 4 gives (13 ushr 1) = 6; if the product
                            // overflows so that newSize is not larger, the size becomes
                            // 2147483645, and OutOfMemoryError is thrown once next reaches that
                            // value.
                            if (newSize <= next) {
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                                newSize = 2147483645
                            }
                            result = result.copyOf(newSize)
                        } else if (!iterator.hasNext()) {
                            return result.copyOf(next)
                        }
                        index = next
                    }
                }
            }
            // Reached when size is 0 or the iterator yields nothing, and the shared empty array is
            // returned.
            return emptyObjectArray
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun copyToArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
            val size = collection.size
            var index = 0
            // An empty collection nulls slot 0 of a non-empty array, so the caller can see where
            // the elements end.
            if (size == 0) {
                if (array.size > 0) {
                    array[0] = null
                }
            } else {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    var result: Array<Any?>
                    if (size <= array.size) {
                        result = array
                    } else {
                        result = java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
                    }
                    while (true) {
                        val next = index + 1
                        result[index] = iterator.next()
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            // grow by half, capped just below the maximum array size
                            var newSize = (next * 3 + 1) ushr 1
                            if (newSize <= next) {
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                                newSize = 2147483645
                            }
                            result = result.copyOf(newSize)
                        } else if (!iterator.hasNext()) {
                            // When the caller's array is larger, the slot after the last element
                            // is set to null; copying 2 elements into an array of 5 fills slots 0
                            // and 1 and nulls slot 2. An array of exactly the right size is
                            // returned from the earlier branch with no null written.
                            if (result === array) {
                                array[next] = null
                                return array
                            }
                            return result.copyOf(next)
                        }
                        index = next
                    }
                }
                // Reached when size() was positive but the iterator gave nothing, which is handled
                // like an empty collection.
                if (array.size > 0) {
                    array[0] = null
                }
            }
            return array
        }

        /**
         * In cascade mode, two type-9 gems give false: flag1 is negated for that pair,
         * isSimpleEntry is false for 9, and neither gem has type 5.
         */
        @JvmStatic
        fun isCompatiblePair(a: Gem, a1: Gem): Boolean {
            // The cascade branch returns on every path, so the checks below apply only when
            // cascadeMode is false.
            when (GameBoard.getInstance().cascadeMode) {
                true -> {
                    val flag1 =
                        (a.type == 9 && a1.type == 9).not() && isPlainType(a) && isPlainType(a1)
                    val flag2 =
                        isSimpleEntry(a) && isSimpleEntry(a1) || a.type == 4 && a1.type == 4
                    val flag3 = ((isPlainType(a) && a1.type == 5))
                    val flag4 =
                        ((isPlainType(a1) && a.type == 5))
                    return flag1 || flag2 || flag3 || flag4
                }
            }
            // For example, types 1 and 2 pass because isSimpleEntry holds for both, and type 4
            // with type 0 passes flag3 because requiresValidation is true for 0.
            val flag2 = isSimpleEntry(a) && isSimpleEntry(a1) || a.type == 4 && a1.type == 4
            val flag3 = a.type == 4 && requiresValidation(a1) || isSimpleEntry(a) && a1.type == 5
            val flag4 = a1.type == 4 && requiresValidation(a) || isSimpleEntry(a1) && a.type == 5
            return flag2 || flag3 || flag4
        }

        /**
         * True for types 1, 2, 3, 4, 5 and 9.
         */
        @JvmStatic
        fun isPrimitiveKind(i1: Int): Boolean {
            return i1 == 1 || i1 == 2 || i1 == 3 || i1 == 4 || i1 == 5 || i1 == 9
        }

        /**
         * Types 1, 2, 3 and 5 are always skippable, while type 9 follows the board's doubleBomb
         * flag.
         */
        @JvmStatic
        fun isSkippableKind(kind: Int): Boolean {
            return when (kind) {
                5 -> true
                9 -> GameBoard.getInstance().doubleBomb
                1 -> true
                else -> isSpecialKind(kind)
            }
        }

        /**
         * Same set as isAssignableKind, except that 17 is left out.
         */
        @JvmStatic
        fun isBasicKind(i1: Int): Boolean {
            return i1 == 0 || i1 == 1 || i1 == 2 || i1 == 3 || i1 == 5 || i1 == 11 || i1 == 8 || i1 == 9
        }

        @JvmStatic
        fun isAssignableKind(i1: Int): Boolean {
            return i1 == 0 || i1 == 1 || i1 == 2 || i1 == 3 || i1 == 5 || i1 == 11 || i1 == 17 || i1 == 8 || i1 == 9
        }

        /**
         * Type 4 with type 0 sets flag2, but the result is still false unless the board is in
         * cascade mode.
         */
        @JvmStatic
        fun isMergeable(a: Gem, a1: Gem): Boolean {
            val flag1 =
                GameBoard.getInstance().doubleBomb && a.type == 9 && a1.type == 9
            val flag2 =
                a.type == 4 && requiresValidation(a1)
            val flag3 =
                a1.type == 4 && requiresValidation(a)
            // Type 9 with type 9 counts only when both doubleBomb and cascadeMode are set.
            return GameBoard.getInstance().cascadeMode && (flag1 || flag2 || flag3)
        }
    }

    /**
     * This and the other interface members below return false or do nothing, whatever arguments
     * they are given.
     */
    override fun c(i: Int, i2: Int): Boolean {
        return false
    }

    override fun m(s: Int, s2: Int, i: Int, i2: Int): Boolean {
        return false
    }

    override fun h(i: Int, i2: Int) {
    }

    override fun d(i: Int, i2: Int): Boolean {
        return false
    }

    override fun k() {
    }

    override fun a(url: c9.t_2, list: List<*>) {
    }

    override fun b(url: c9.t_2) {
    }
}
