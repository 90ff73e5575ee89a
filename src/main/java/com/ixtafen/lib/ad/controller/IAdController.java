package com.ixtafen.lib.ad.controller;

/** An app's rules for when ads may show (app.ads2.AdPolicy asks about one). */
public interface IAdController {
}
