package app.api

// The login API's grant types. AuthRequest's serializer writes them by position as
// "authorization_code", "phone", "weixin", "qq" and "ios", so the order of the constants is the
// wire form.
enum class AuthPlatform {
    CODE,
    PHONE,
    WEIXIN,
    QQ,
    IOS,
}
