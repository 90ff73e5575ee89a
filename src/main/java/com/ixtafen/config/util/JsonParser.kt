/*
 * Evaluates JSON condition objects against values looked up by key, and seeds random values, to
 * drive boolean status flags. parse walks each top-level entry and either seeds a persistent
 * random value or evaluates the entry's condition through matches. matches recurses through
 * logical operators down to single-field comparisons. Keys read while evaluating are recorded so
 * the condition can be linked to the parameters it depends on. The session pool receives each
 * condition's boolean result.
 */
package com.ixtafen.config.util

import com.ixtafen.config.semver4j.Semver
import com.ixtafen.status.EwTriggerSDK
import com.ixtafen.status.imp.StatusPool
import listener.TriggerListener
import params.ParamHasher
import java.util.HashMap
import java.util.HashSet
import kotlin.random.Random
import org.json.JSONArray
import org.json.JSONObject
import model.ParamAssociation

internal object JsonParser{

    /**
     * Each entry whose value is not a JSON object is skipped. A "$random" entry is only seeded
     * when the persistent pool has no raw value for the key yet, so the value stays the same
     * across calls. No boolean is stored for it.
     */
    fun parse(jObject: JSONObject, sessionPool: StatusPool, persistPool: StatusPool, associatedParamMap: HashMap<String, ParamAssociation>, listener: TriggerListener, readMap: (String) -> Any?) {
        val it = jObject.keys()
        while (it.hasNext()) {
            val next = it.next()
            val opt = jObject.optJSONObject(next) ?: continue
            val ra = opt.optJSONArray("\$random")
            if (ra != null) {
                val raw = persistPool.getRaw(next)
                if (raw == null) {
                    generateRandom(next, ra, persistPool)

                }
                continue
            }
            val associatedKeys = HashSet<String>()
            // The lookup lambda records every key the condition reads before delegating to
            // readMap, so the set holds exactly the parameters the result depends on.
            val value = matches(opt, { key ->
                associatedKeys.add(key)
                readMap(key)
            })
            sessionPool.setBoolean(next, value)
            // Conditions that read no keys are constant, so no association or listener is
            // registered for them.
            if (associatedKeys.isNotEmpty()) {
                val hash = ParamHasher.toLongArray(associatedKeys)
                associatedParamMap[next] = ParamAssociation(hash, opt)
                EwTriggerSDK.statusListeners.addListener(listener)
            }
        }
    }

    fun matches(jObject: JSONObject, map: (String) -> Any?): Boolean {
        return matchesObject(jObject, map)
    }

    /**
     * All keys of one object must hold (implicit AND), and evaluation stops at the first failing
     * key. An empty object matches. A logical operator whose operand has the wrong JSON type is
     * skipped rather than failing the match.
     */
    private fun matchesObject(obj: JSONObject, map: (String) -> Any?): Boolean {

        val it = obj.keys()
        while (it.hasNext()) {
            val key = it.next()

            when (key) {
                "\$or" -> {
                    if (!matchesAny(obj.optJSONArray(key) ?: continue, map)) {
                        return false
                    }
                    continue
                }
                "\$and" -> {
                    if (!matchesAll(obj.optJSONArray(key) ?: continue, map)) {
                        return false
                    }
                    continue
                }
                "\$not" -> {
                    if (!matchesNot(obj.optJSONObject(key) ?: continue, map)) {
                        return false
                    }
                    continue
                }
                "\$nor" -> {
                    if (!matchesNone(obj.optJSONArray(key) ?: continue, map)) {
                        return false
                    }
                    continue
                }
            }
            // Keys absent at lookup are ignored. Any key not handled above, including unknown "$"
            // keys, is treated as a field name.
            val opt = obj.opt(key) ?: continue

            if (!matchesField(key, opt, map)) {
                return false
            }
        }
        return true
    }

    /**
     * "$or" with an empty array matches nothing and returns false.
     */
    private fun matchesAny(array: JSONArray, map: (String) -> Any?): Boolean {
        for (i in 0 until array.length()) {
            val sub = array.optJSONObject(i)
            if (matchesObject(sub, map)) {
                return true
            }
        }
        return false
    }

    /**
     * "$and" with an empty array returns true.
     */
    private fun matchesAll(array: JSONArray, map: (String) -> Any?): Boolean {
        for (i in 0 until array.length()) {
            val sub = array.optJSONObject(i)
            if (!matchesObject(sub, map)) {
                return false
            }
        }
        return true
    }

    /**
     * "$nor" returns true only when no sub-object matches, so an empty array returns true.
     */
    private fun matchesNone(array: JSONArray, map: (String) -> Any?): Boolean {
        for (i in 0 until array.length()) {
            val sub = array.optJSONObject(i)
            if (matchesObject(sub, map)) {
                return false
            }
        }
        return true
    }

    private fun matchesNot(obj: JSONObject, map: (String) -> Any?): Boolean{
        return !matchesObject(obj, map)
    }

    /**
     * A one-key object is read as an operator. A JSON array is read as a set of allowed values.
     * Anything else, including a multi-key object, is compared by equals. Because equals is used,
     * 5 and 5.0 as different boxed types do not match.
     */
    private fun matchesField(field: String, cond: Any, map: (String) -> Any?): Boolean {
        val value = map(field)
        if (cond is JSONObject) {
            if (cond.length() == 1) {
                val it = cond.keys()
                if (it.hasNext()) {
                    val key = it.next()
                    // Unknown operators and null operands fall back to plain equality
                    val condOp = cond.opt(key) ?: return cond == value
                    return when (key) {
                        "\$eq" -> condOp == value
                        "\$ne" -> condOp != value
                        "\$gt" -> compareValues(condOp, value, { a, b -> a > b }, { a, b -> a.isGreaterThan(b) })
                        "\$lt" -> compareValues(condOp, value, { a, b -> a < b }, { a, b -> a.isLowerThan(b) })
                        "\$lte" -> compareValues(condOp, value, { a, b -> a <= b }, { a, b -> a.isLowerThanOrEqualTo(b) })
                        "\$gte" -> compareValues(condOp, value, { a, b -> a >= b }, { a, b -> a.isGreaterThanOrEqualTo(b) })
                        "\$between" -> matchesBetween(condOp, value)
                        "\$in" -> containsValue(condOp, value)
                        "\$notIn" -> notInArray(condOp, value)
                        "\$null" -> (condOp == true) == (value == null)
                        "\$notNull" -> (condOp == true) == (value != null)
                        "\$contains" -> matchesString(condOp, value, { a, b -> a.contains(b) })
                        "\$notContains" -> matchesString(condOp, value, { a, b -> !a.contains(b) })
                        "\$startsWith" -> matchesString(condOp, value, { a, b -> a.startsWith(b) })
                        "\$endsWith" -> matchesString(condOp, value, { a, b -> a.endsWith(b) })
                        "\$regex" -> value != null && Regex(condOp.toString()).containsMatchIn(value.toString())
                        "\$not" -> !matchesField(field, condOp, map)
                        else -> cond == value
                    }
                }
            }
        }

        if (cond is JSONArray) {
            return containsValue(cond, value)
        }

        return cond == value
    }

    /**
     * Both bounds are inclusive. With range [1, 3] and value 3, 3 >= 1 and 3 <= 3 both hold, so it
     * matches. A missing bound or a null value fails.
     */
    private fun matchesBetween(range: Any?, value: Any?): Boolean {
        if (range !is JSONArray || range.length() < 2) return false
        if (value == null) return false

        val min = range.opt(0) ?: return false
        val max = range.opt(1) ?: return false

        return compareValues(min, value, { a, b -> a >= b }, { a, b -> a.isGreaterThanOrEqualTo(b) }) &&
                compareValues(max, value, { a, b -> a <= b }, { a, b -> a.isLowerThanOrEqualTo(b) })
    }

    /**
     * The check gets the operand first and the looked-up value second. For "$contains",
     * {"$contains": "abc"} with value "b" tests "abc".contains("b"), which is true. A null value
     * never matches.
     */
    private fun matchesString(op: Any, value: Any?, check: (String, String) -> Boolean): Boolean {
        if (value == null) return false
        return check(op.toString(), value.toString())
    }

    // Compares numerically when both sides are numbers, otherwise as semantic versions
    private fun compareValues(
        a: Any?,
        b: Any?,
        numCompare: (Double, Double) -> Boolean,
        semCompare: (Semver, String) -> Boolean
    ): Boolean {
        // Arguments are swapped so the value is on the left. For "$gt" with operand 5 and value 7,
        // numCompare(7.0, 5.0) evaluates 7 > 5 and returns true. If either side is not a Number,
        // the value is parsed as a Semver and compared with the operand's string form.
        if (b == null) return false
        return if (b is Number && a is Number) {
            numCompare(b.toDouble(), a.toDouble())
        } else {
            val sName = Semver(b.toString())
            semCompare(sName, a.toString())
        }
    }

    /**
     * An Int pair yields an integer from min inclusive to max exclusive. For [1, 10] the result is
     * 1 through 9. A Double pair scales a float from [0, 1) onto [min, max). Mixed or other types,
     * or fewer than two elements, store nothing.
     */
    private fun generateRandom(key: String, range: JSONArray, pool: StatusPool){
        if(range.length() < 2) return
        val min = range.opt(0)
        val max = range.opt(1)
        when{
            min is Int && max is Int ->{
                val nextInt = Random(System.currentTimeMillis())
                    .nextInt(min, max)
                pool.setInt(key, nextInt)
            }
            min is Double && max is Double ->{
                val nextFloat = Random(System.currentTimeMillis()).nextFloat()
                pool.setFloat(key, (nextFloat * (max - min) + min).toFloat())
            }
        }
    }

    /**
     * A null value or a non-array operand never counts as contained.
     */
    private fun containsValue(container: Any?, value: Any?): Boolean {
        if (container !is JSONArray) return false
        if (value == null) return false
        for (i in 0 until container.length()) {
            if (container.opt(i) == value) return true
        }
        return false
    }

    /**
     * Unlike containsValue, a null value counts as not in the array. A non-array operand still
     * fails.
     */
    private fun notInArray(container: Any?, value: Any?): Boolean {
        if (container !is JSONArray) return false
        if (value == null) return true
        for (i in 0 until container.length()) {
            if (container.opt(i) == value) return false
        }
        return true
    }
}
