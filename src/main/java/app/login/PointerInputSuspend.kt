/*
 * Debug fixtures for the login flow: a shared iterator of login results, a placeholder user, and
 * four sample login records.
 */
package app.login

import app.api.UserData
import app.api.UserDataDetail
import kotlin.random.Random

// Yields a fixed sequence of results first, then random ones forever.
val debugLoginResults = sequence {
    yield(LoginResult.VERIFY_CODE_WRONG)
    yield(LoginResult.FAILED)
    yield(LoginResult.SUCCESS)
    // Random.nextInt(size) returns an index from 0 until size, so every LoginResult value is
    // equally likely on each later next call.
    val values = LoginResult.values()
    while (true) {
        yield(values[Random.nextInt(values.size)])
    }
}.iterator()

val debugUser = UserData(
    "",
    0,
    0,
    UserDataDetail(
        "",
        "",
        "123232323",
        null,
        null,
        "",
        null
    )
)

/**
 * All four records share one timestamp and differ only in platform and their third value.
 */
val debugAccounts = listOf(
    LoginRecord(
        LoginPlatform.WECHAT,
        1718070480522,
        1000
    ),
    LoginRecord(
        LoginPlatform.QQ,
        1718070480522,
        3000
    ),
    LoginRecord(
        LoginPlatform.PHONE,
        1718070480522,
        2000
    ), LoginRecord(
        LoginPlatform.APPLE,
        1718070480522,
        2000
    )
)
