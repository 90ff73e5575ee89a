package app.login

import app.api.UserData
import app.api.UserDataDetail
import kotlin.random.Random

// Yields a fixed sequence of results first, then random ones forever.
val debugLoginResults = sequence {
    yield(LoginResult.VERIFY_CODE_WRONG)
    yield(LoginResult.FAILED)
    yield(LoginResult.SUCCESS)
    // After the three fixed results, each call draws uniformly from every LoginResult, so repeats
    // are possible.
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
        nickname = "",
        headPhoto = "",
        mobilePhone = "123232323",
        certNo = null,
        realName = null,
        id = "",
        age = null
    )
)

/**
 * All entries share one lastUseMillis. userId 2000 appears twice, under PHONE and APPLE.
 */
val debugAccounts = listOf(
    SaveData(
        loginType = LoginType.WECHAT,
        lastUseMillis = 1718070480522,
        userId = 1000
    ),
    SaveData(
        loginType = LoginType.QQ,
        lastUseMillis = 1718070480522,
        userId = 3000
    ),
    SaveData(
        loginType = LoginType.PHONE,
        lastUseMillis = 1718070480522,
        userId = 2000
    ), SaveData(
        loginType = LoginType.APPLE,
        lastUseMillis = 1718070480522,
        userId = 2000
    )
)
