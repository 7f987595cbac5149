/*
 * Builds and edits one zzbbn$zzat object that is held in the inherited field zza. It starts from
 * the instance that zzbbn$zzat.zzl() returns. Every mutator calls zzbu() first, then passes the
 * cast zza, and any argument, to a matching static method on zzbbn$zzat, and returns this so calls
 * can be chained. The @Override getters fulfil zzbbn$zzbi by reading straight from zza, so they
 * reflect every write made so far through this builder. Some value types have two setters that
 * call different static methods, so overloads that look alike are not interchangeable.
 */
package com.google.android.gms.internal.ads;

/**
 * The two type arguments tie the superclass to zzbbn$zzat as the built type and to this class as
 * the builder type, which lets the inherited code return this class.
 */
public final class zzbbn$zzat$zza extends zzgxp<zzbbn$zzat, zzbbn$zzat$zza> implements zzbbn$zzbi {
  zzbbn$zzat$zza() {
    // The object from zzbbn$zzat.zzl() is handed to the superclass as the starting point, so the
    // getters read from it until a mutator runs.
    super(zzbbn$zzat.zzl());
  }

  public zzbbn$zzat$zza zzj() {
    // zzbu() runs before the static write here and in every other mutator; a new mutator should
    // keep that order, since no shown path writes to zza without it.
    zzbu();
    zzbbn$zzat.zzA((zzbbn$zzat) this.zza);
    return this;
  }

  public zzbbn$zzat$zza zzk() {
    zzbu();
    zzbbn$zzat.zzB((zzbbn$zzat) this.zza);
    return this;
  }

  public zzbbn$zzat$zza zzl() {
    zzbu();
    zzbbn$zzat.zzC((zzbbn$zzat) this.zza);
    return this;
  }

  public zzbbn$zzat$zza zzm() {
    zzbu();
    zzbbn$zzat.zzD((zzbbn$zzat) this.zza);
    return this;
  }

  public zzbbn$zzat$zza zzn() {
    zzbu();
    zzbbn$zzat.zzE((zzbbn$zzat) this.zza);
    return this;
  }

  public zzbbn$zzat$zza zzo() {
    zzbu();
    zzbbn$zzat.zzF((zzbbn$zzat) this.zza);
    return this;
  }

  public zzbbn$zzat$zza zzp() {
    zzbu();
    zzbbn$zzat.zzG((zzbbn$zzat) this.zza);
    return this;
  }

  public zzbbn$zzat$zza zzq() {
    zzbu();
    zzbbn$zzat.zzH((zzbbn$zzat) this.zza);
    return this;
  }

  public zzbbn$zzat$zza zzr() {
    zzbu();
    zzbbn$zzat.zzI((zzbbn$zzat) this.zza);
    return this;
  }

  public zzbbn$zzat$zza zzs() {
    zzbu();
    zzbbn$zzat.zzJ((zzbbn$zzat) this.zza);
    return this;
  }

  public zzbbn$zzat$zza zzt() {
    zzbu();
    zzbbn$zzat.zzK((zzbbn$zzat) this.zza);
    return this;
  }

  public zzbbn$zzat$zza zzu() {
    zzbu();
    zzbbn$zzat.zzL((zzbbn$zzat) this.zza);
    return this;
  }

  public zzbbn$zzat$zza zzv() {
    zzbu();
    zzbbn$zzat.zzM((zzbbn$zzat) this.zza);
    return this;
  }

  public zzbbn$zzat$zza zzw() {
    zzbu();
    zzbbn$zzat.zzN((zzbbn$zzat) this.zza);
    return this;
  }

  public zzbbn$zzat$zza zzx() {
    zzbu();
    zzbbn$zzat.zzO((zzbbn$zzat) this.zza);
    return this;
  }

  public zzbbn$zzat$zza zzy() {
    zzbu();
    zzbbn$zzat.zzP((zzbbn$zzat) this.zza);
    return this;
  }

  /**
   * This setter and zzI both take a zzbbn$zzau, but this one calls zzQ while zzI calls zzY. The
   * same split holds for zzA/zzK, zzB/zzM, zzC/zzO, zzD/zzQ, zzE/zzS, zzF/zzab and zzG/zzae, so
   * pick by the static method, not by the parameter type.
   */
  public zzbbn$zzat$zza zzz(zzbbn$zzau value) {
    zzbu();
    zzbbn$zzat.zzQ((zzbbn$zzat) this.zza, value);
    return this;
  }

  public zzbbn$zzat$zza zzA(zzbbn$zzay value) {
    zzbu();
    zzbbn$zzat.zzR((zzbbn$zzat) this.zza, value);
    return this;
  }

  public zzbbn$zzat$zza zzB(zzbbn$zzba value) {
    zzbu();
    zzbbn$zzat.zzS((zzbbn$zzat) this.zza, value);
    return this;
  }

  public zzbbn$zzat$zza zzC(zzbbn$zzbc value) {
    zzbu();
    zzbbn$zzat.zzT((zzbbn$zzat) this.zza, value);
    return this;
  }

  public zzbbn$zzat$zza zzD(zzbbn$zzbe value) {
    zzbu();
    zzbbn$zzat.zzU((zzbbn$zzat) this.zza, value);
    return this;
  }

  public zzbbn$zzat$zza zzE(zzbbn$zzbg value) {
    zzbu();
    zzbbn$zzat.zzV((zzbbn$zzat) this.zza, value);
    return this;
  }

  public zzbbn$zzat$zza zzF(zzbbn$zzap value) {
    zzbu();
    zzbbn$zzat.zzW((zzbbn$zzat) this.zza, value);
    return this;
  }

  public zzbbn$zzat$zza zzG(zzbbn$zzbj value) {
    zzbu();
    zzbbn$zzat.zzX((zzbbn$zzat) this.zza, value);
    return this;
  }

  /**
   * The builder overload calls builderForValue.zzbn() and casts the result, then hands it to zzY
   * exactly as zzI does with a ready value. Later changes to builderForValue go through the
   * builder, not through this call.
   */
  public zzbbn$zzat$zza zzH(zzbbn$zzau$zza builderForValue) {
    zzbu();
    zzbbn$zzat.zzY((zzbbn$zzat) this.zza, (zzbbn$zzau) builderForValue.zzbn());
    return this;
  }

  /**
   * This is the value form of zzH and shares zzY with it, so both overloads end in the same write.
   */
  public zzbbn$zzat$zza zzI(zzbbn$zzau value) {
    zzbu();
    zzbbn$zzat.zzY((zzbbn$zzat) this.zza, value);
    return this;
  }

  public zzbbn$zzat$zza zzJ(zzbbn$zzay$zza builderForValue) {
    zzbu();
    zzbbn$zzat.zzZ((zzbbn$zzat) this.zza, (zzbbn$zzay) builderForValue.zzbn());
    return this;
  }

  public zzbbn$zzat$zza zzK(zzbbn$zzay value) {
    zzbu();
    zzbbn$zzat.zzZ((zzbbn$zzat) this.zza, value);
    return this;
  }

  public zzbbn$zzat$zza zzL(zzbbn$zzba$zza builderForValue) {
    zzbu();
    zzbbn$zzat.zzaa((zzbbn$zzat) this.zza, (zzbbn$zzba) builderForValue.zzbn());
    return this;
  }

  public zzbbn$zzat$zza zzM(zzbbn$zzba value) {
    zzbu();
    zzbbn$zzat.zzaa((zzbbn$zzat) this.zza, value);
    return this;
  }

  public zzbbn$zzat$zza zzN(zzbbn$zzbc$zza builderForValue) {
    zzbu();
    zzbbn$zzat.zzab((zzbbn$zzat) this.zza, (zzbbn$zzbc) builderForValue.zzbn());
    return this;
  }

  public zzbbn$zzat$zza zzO(zzbbn$zzbc value) {
    zzbu();
    zzbbn$zzat.zzab((zzbbn$zzat) this.zza, value);
    return this;
  }

  public zzbbn$zzat$zza zzP(zzbbn$zzbe$zza builderForValue) {
    zzbu();
    zzbbn$zzat.zzac((zzbbn$zzat) this.zza, (zzbbn$zzbe) builderForValue.zzbn());
    return this;
  }

  public zzbbn$zzat$zza zzQ(zzbbn$zzbe value) {
    zzbu();
    zzbbn$zzat.zzac((zzbbn$zzat) this.zza, value);
    return this;
  }

  public zzbbn$zzat$zza zzR(zzbbn$zzbg$zza builderForValue) {
    zzbu();
    zzbbn$zzat.zzad((zzbbn$zzat) this.zza, (zzbbn$zzbg) builderForValue.zzbn());
    return this;
  }

  public zzbbn$zzat$zza zzS(zzbbn$zzbg value) {
    zzbu();
    zzbbn$zzat.zzad((zzbbn$zzat) this.zza, value);
    return this;
  }

  /**
   * Seven int setters, zzT through zzZ, each route to their own static method (zzae, zzaC to
   * zzaH). The value goes through unchanged, and any range check would sit in those methods.
   */
  public zzbbn$zzat$zza zzT(int value) {
    zzbu();
    zzbbn$zzat.zzae((zzbbn$zzat) this.zza, value);
    return this;
  }

  public zzbbn$zzat$zza zzU(int value) {
    zzbu();
    zzbbn$zzat.zzaC((zzbbn$zzat) this.zza, value);
    return this;
  }

  public zzbbn$zzat$zza zzV(int value) {
    zzbu();
    zzbbn$zzat.zzaD((zzbbn$zzat) this.zza, value);
    return this;
  }

  public zzbbn$zzat$zza zzW(int value) {
    zzbu();
    zzbbn$zzat.zzaE((zzbbn$zzat) this.zza, value);
    return this;
  }

  public zzbbn$zzat$zza zzX(int value) {
    zzbu();
    zzbbn$zzat.zzaF((zzbbn$zzat) this.zza, value);
    return this;
  }

  public zzbbn$zzat$zza zzY(int value) {
    zzbu();
    zzbbn$zzat.zzaG((zzbbn$zzat) this.zza, value);
    return this;
  }

  public zzbbn$zzat$zza zzZ(int value) {
    zzbu();
    zzbbn$zzat.zzaH((zzbbn$zzat) this.zza, value);
    return this;
  }

  /**
   * Getter pairs like zzah and zzaw read the current zza on each call rather than caching, so a
   * setter run in between changes what they return.
   */
  @Override
  public zzbbn$zzba zzah() {
    return ((zzbbn$zzat) this.zza).zzah();
  }

  @Override
  public boolean zzaw() {
    return ((zzbbn$zzat) this.zza).zzaw();
  }

  @Override
  public zzbbn$zzbc zzai() {
    return ((zzbbn$zzat) this.zza).zzai();
  }

  @Override
  public boolean zzax() {
    return ((zzbbn$zzat) this.zza).zzax();
  }

  @Override
  public zzbbn$zzbe zzaj() {
    return ((zzbbn$zzat) this.zza).zzaj();
  }

  @Override
  public boolean zzay() {
    return ((zzbbn$zzat) this.zza).zzay();
  }

  @Override
  public zzbbn$zzbg zzak() {
    return ((zzbbn$zzat) this.zza).zzak();
  }

  @Override
  public boolean zzaz() {
    return ((zzbbn$zzat) this.zza).zzaz();
  }

  /**
   * zzaa and zzab both write through zzaI. zzF takes the same zzbbn$zzap type but calls zzW
   * instead.
   */
  public zzbbn$zzat$zza zzaa(zzbbn$zzap$zza builderForValue) {
    zzbu();
    zzbbn$zzat.zzaI((zzbbn$zzat) this.zza, (zzbbn$zzap) builderForValue.zzbn());
    return this;
  }

  public zzbbn$zzat$zza zzab(zzbbn$zzap value) {
    zzbu();
    zzbbn$zzat.zzaI((zzbbn$zzat) this.zza, value);
    return this;
  }

  /**
   * This is the only setter here with a long argument, and it passes the value to zzaJ unchanged.
   */
  public zzbbn$zzat$zza zzac(long value) {
    zzbu();
    zzbbn$zzat.zzaJ((zzbbn$zzat) this.zza, value);
    return this;
  }

  /**
   * zzbn() is called on the passed builder before zzaK runs, so whatever it returns at that moment
   * is the value stored, the same as calling zzae with it.
   */
  public zzbbn$zzat$zza zzad(zzbbn$zzbj$zza builderForValue) {
    zzbu();
    zzbbn$zzat.zzaK((zzbbn$zzat) this.zza, (zzbbn$zzbj) builderForValue.zzbn());
    return this;
  }

  public zzbbn$zzat$zza zzae(zzbbn$zzbj value) {
    zzbu();
    zzbbn$zzat.zzaK((zzbbn$zzat) this.zza, value);
    return this;
  }

  /**
   * zzaf and zzag return nested objects, while the boolean getters zzao to zzav only forward
   * yes/no answers from zza. None of these getters call zzbu().
   */
  @Override
  public zzbbn$zzau zzaf() {
    return ((zzbbn$zzat) this.zza).zzaf();
  }

  @Override
  public boolean zzao() {
    return ((zzbbn$zzat) this.zza).zzao();
  }

  @Override
  public zzbbn$zzay zzag() {
    return ((zzbbn$zzat) this.zza).zzag();
  }

  @Override
  public boolean zzap() {
    return ((zzbbn$zzat) this.zza).zzap();
  }

  @Override
  public boolean zzaq() {
    return ((zzbbn$zzat) this.zza).zzaq();
  }

  @Override
  public boolean zzar() {
    return ((zzbbn$zzat) this.zza).zzar();
  }

  @Override
  public boolean zzas() {
    return ((zzbbn$zzat) this.zza).zzas();
  }

  @Override
  public boolean zzat() {
    return ((zzbbn$zzat) this.zza).zzat();
  }

  @Override
  public boolean zzau() {
    return ((zzbbn$zzat) this.zza).zzau();
  }

  @Override
  public boolean zzav() {
    return ((zzbbn$zzat) this.zza).zzav();
  }

  /**
   * The int read here comes straight from zza, like zzb through zzg below.
   */
  @Override
  public int zza() {
    return ((zzbbn$zzat) this.zza).zza();
  }

  @Override
  public boolean zzaA() {
    return ((zzbbn$zzat) this.zza).zzaA();
  }

  @Override
  public boolean zzaB() {
    return ((zzbbn$zzat) this.zza).zzaB();
  }

  /**
   * zzal returns the zzbbn$zzbj value, and zzam and zzan forward two more boolean checks. All
   * three read zza at call time.
   */
  @Override
  public zzbbn$zzbj zzal() {
    return ((zzbbn$zzat) this.zza).zzal();
  }

  @Override
  public boolean zzam() {
    return ((zzbbn$zzat) this.zza).zzam();
  }

  @Override
  public boolean zzan() {
    return ((zzbbn$zzat) this.zza).zzan();
  }

  @Override
  public int zzb() {
    return ((zzbbn$zzat) this.zza).zzb();
  }

  @Override
  public int zzc() {
    return ((zzbbn$zzat) this.zza).zzc();
  }

  @Override
  public int zzd() {
    return ((zzbbn$zzat) this.zza).zzd();
  }

  @Override
  public int zze() {
    return ((zzbbn$zzat) this.zza).zze();
  }

  @Override
  public int zzf() {
    return ((zzbbn$zzat) this.zza).zzf();
  }

  @Override
  public int zzg() {
    return ((zzbbn$zzat) this.zza).zzg();
  }

  /**
   * zzh is the only long getter, and it simply returns whatever zza.zzh() reports.
   */
  @Override
  public long zzh() {
    return ((zzbbn$zzat) this.zza).zzh();
  }

  /**
   * zzi returns the zzbbn$zzap that zza currently holds, which is the type zzF, zzaa and zzab
   * write.
   */
  @Override
  public zzbbn$zzap zzi() {
    return ((zzbbn$zzat) this.zza).zzi();
  }
}
