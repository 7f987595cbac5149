package jp.co.evrinia.libtlcore.yodo;

public final class BuildConfig {
}
