#!/usr/bin/env python3
# Stand-in for the servers the Trendy app talks to, for running it on this machine only:
#   - the config server (config.trendy-news.example), the news server (www.trendy-news.example and the
#     default news hosts the code names before the config arrives), the stats and photo-fix servers
#     (www.server-one.example, www.server-two.example): text lines with fields split on "~";
#   - the weather API (api.openweathermap.org) and its icons (openweathermap.org);
#   - the BBAds ad server (ads.trendy-news.example): AES-encrypted "data" query, JSON replies;
#   - the Twitter API as twitter4j 4.0.7 calls it (twitter.trendy-news.example, api.twitter.com): OAuth 1.0a
#     tokens without signature checks, users/show, users/search, friends/list, friends/ids;
#   - plain PNG images for every image URL the data names (img.trendy-news.example), and the map page.
# One process serves every host by its Host header, on 127.0.0.1:80 (HTTP) and 127.0.0.1:443 (HTTPS).
# Data comes from stubs/server/data/*.json; times are counted from now, in this process's local time zone.
# Python 3 standard library only; AES decryption runs the openssl command (also used by start.sh).

import argparse
import base64
import datetime
import json
import math
import os
import secrets
import ssl
import struct
import subprocess
import sys
import threading
import time
import traceback
import zlib
from collections import Counter
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, unquote, urlsplit, quote

BASE = os.path.dirname(os.path.abspath(__file__))
DATOS = os.path.join(BASE, "data")

# Key and IV of com.draravel.sdk.android.security.EasyAES (AES/CBC/PKCS5Padding, Base64).
AES_CLAVE = b"k7Qz1mW9pX3vB6nR"
AES_IV = b"r2Tf8Lc5Hy0Js4Ad"

NOTICIAS_HOSTS = {
    "www.trendy-news.example",
    "www.news-primary.example", "www.news-secondary.example", "www.news-backend.example",
    "www.news-server.example", "www.newsserver.example", "www.srv1.example", "www.srv2.example",
}
HOSTS = {
    "config.trendy-news.example": "config",
    "www.server-one.example": "stats",
    "www.server-two.example": "stats",
    "api.openweathermap.org": "clima",
    "openweathermap.org": "iconos",
    "ads.trendy-news.example": "ads",
    "twitter.trendy-news.example": "twitter",
    "api.twitter.com": "twitter",
    "img.trendy-news.example": "imagenes",
    "www.mapsite.example": "mapa",
}
for _h in NOTICIAS_HOSTS:
    HOSTS[_h] = "noticias"


def cargar(nombre):
    with open(os.path.join(DATOS, nombre), encoding="utf-8") as f:
        return json.load(f)


CONFIG = cargar("config.json")
NOTICIAS = cargar("noticias.json")
CUPONES = cargar("cupones.json")
CLIMA = cargar("clima.json")
TWITTER = cargar("twitter.json")
ADS = cargar("ads.json")

LOCK = threading.Lock()


def ahora():
    return datetime.datetime.now()


def fecha_hace(minutos):
    return (ahora() - datetime.timedelta(minutes=minutos)).strftime("%Y-%m-%d %H:%M:%S")


def entero(texto, defecto=None):
    try:
        return int(str(texto).strip())
    except (TypeError, ValueError):
        return defecto


def ids(texto):
    return {n for n in (entero(p) for p in (texto or "").split(",")) if n is not None}


# ---------------------------------------------------------------- images

PALETA = [(0x1f, 0x77, 0xb4), (0xff, 0x7f, 0x0e), (0x2c, 0xa0, 0x2c), (0xd6, 0x27, 0x28), (0x94, 0x67, 0xbd),
          (0x8c, 0x56, 0x4b), (0xe3, 0x77, 0xc2), (0x7f, 0x7f, 0x7f), (0xbc, 0xbd, 0x22), (0x17, 0xbe, 0xcf),
          (0x39, 0x3b, 0x79), (0x63, 0x79, 0x39), (0x8c, 0x6d, 0x31), (0x84, 0x3c, 0x39), (0x7b, 0x41, 0x73)]


def png(ancho, alto, color):
    fila = b"\x00" + bytes(color) * ancho
    def trozo(tipo, datos):
        return struct.pack(">I", len(datos)) + tipo + datos + struct.pack(">I", zlib.crc32(tipo + datos) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + trozo(b"IHDR", struct.pack(">IIBBBBB", ancho, alto, 8, 2, 0, 0, 0))
            + trozo(b"IDAT", zlib.compress(fila * alto, 9)) + trozo(b"IEND", b""))


def png_de(nombre):
    # One solid colour per image name, so images differ; the size follows the kind of image.
    color = PALETA[zlib.crc32(nombre.encode("utf-8")) % len(PALETA)]
    tamanios = [("/ads/", (300, 250)), ("/historias/", (90, 160)), ("/logos/", (48, 48)), ("/twitter/", (48, 48)),
                ("/cupones/", (160, 100)), ("/img/w/", (50, 50))]
    ancho, alto = next((t for p, t in tamanios if p in nombre), (160, 120))
    return png(ancho, alto, color)


# ---------------------------------------------------------------- news, stories, coupons, stats

FOTOS_ARREGLADAS = {}   # link -> image URL (or "#111" when the page had none), from rssputimg_tr.php
VISITAS = []            # (identificador, link, time) from est00500.php


def imagen_de(nota):
    foto = FOTOS_ARREGLADAS.get(nota["link"], "")
    if foto and foto != "#111":
        return foto
    return nota["imagen"]


def linea_noticia(nota):
    return "~".join([str(nota["fuente"]), str(nota["interes"]), fecha_hace(nota["minutos"]), nota["titulo"],
                     nota["link"], nota["descripcion"], imagen_de(nota)])


def noticias_ordenadas():
    return sorted(NOTICIAS["noticias"], key=lambda n: n["minutos"])


def nota_por_link(link):
    link = (link or "").strip()
    for nota in NOTICIAS["noticias"] + NOTICIAS["historias"]:
        if nota["link"] == link:
            return nota
    return None


def noticias(p):
    # iid: interest ids; one of them 1 (or none) means every interest. fids: source ids.
    intereses = ids(p.get("iid"))
    fuentes = ids(p.get("fids"))
    with LOCK:
        lineas = [linea_noticia(n) for n in noticias_ordenadas()
                  if (not intereses or 1 in intereses or n["interes"] in intereses)
                  and (not fuentes or n["fuente"] in fuentes)]
    return texto("\n".join(lineas[:2999]))


def historias(p):
    lineas = []
    for h in sorted(NOTICIAS["historias"], key=lambda h: h["minutos"])[:99]:
        lineas.append("~".join([str(h["fuente"]), str(h["interes"]), fecha_hace(h["minutos"]), h["titulo"], h["link"],
                                h["descripcion"], h["imagen"], h["id"], h["etiqueta"], h["tipo_imagen"], h["logo"]]))
    return texto("\n".join(lineas))


def similares(p):
    # Other items of the same interest as the link l, newest first.
    nota = nota_por_link(p.get("l"))
    with LOCK:
        lineas = [linea_noticia(n) for n in noticias_ordenadas()
                  if nota is None or (n["interes"] == nota["interes"] and n["link"] != nota["link"])]
    return texto("\n".join(lineas[:19]))


def descripcion(p):
    nota = nota_por_link(p.get("v_not_link"))
    if nota is None:
        # A push message for an own article names it as .../MuestraContenidoPropio.class?id=ID.
        ident = dict(parse_qsl(urlsplit(p.get("v_not_link") or "").query)).get("id")
        nota = next((n for n in NOTICIAS["noticias"] + NOTICIAS["historias"] if n["id"] == ident), None)
    return texto(nota.get("cuerpo", nota["descripcion"]) if nota else "")


def cupones(p):
    hoy = ahora().date()
    cats = {c["id"]: c["nombre"] for c in CUPONES["categorias"]}
    lineas = ["CATE~%d~%s" % (c["id"], c["nombre"]) for c in CUPONES["categorias"]]
    for c in CUPONES["cupones"]:
        img = "http://img.trendy-news.example/cupones/" + c["id"]
        lineas.append("~".join([c["id"], c["descuento"], c["codigo_sms"], c["nombre"], c["descripcion_breve"],
                                c["descripcion_micrositio"], c["descripcion_mobile"], c["legales"],
                                (hoy + datetime.timedelta(days=c["vence_en_dias"])).strftime("%d/%m/%Y"),
                                img + "-thumb.png", img + "-principal.png", img + "-apaisada.png",
                                str(c["cat_id"]), str(c["emp_id"]), cats[c["cat_id"]], c["emp_nombre"],
                                "http://img.trendy-news.example/logos/emp-%d.png" % c["emp_id"]]))
    return texto("\n".join(lineas))


def sin_foto(p):
    # Stories still without a photo: "link~feed id" (the feed id is the source id).
    with LOCK:
        lineas = ["%s~%d" % (n["link"], n["fuente"]) for n in noticias_ordenadas()
                  if not n["imagen"] and n["link"] not in FOTOS_ARREGLADAS]
    return texto("\n".join(lineas[:9]))


def poner_foto(p):
    link, img = (p.get("url") or "").strip(), (p.get("img") or "").strip()
    if nota_por_link(link) is None or not img:
        return texto("ERROR")
    with LOCK:
        FOTOS_ARREGLADAS[link] = img
    return texto("OK")


def registrar_visita(p):
    # Answers the interest this device reads most (InteresPrincipal).
    nota = nota_por_link(p.get("url"))
    ident = p.get("identificador") or ""
    with LOCK:
        VISITAS.append((ident, nota["link"] if nota else (p.get("url") or ""), time.time()))
        cuenta = Counter(n["interes"] for n in (nota_por_link(l) for i, l, t in VISITAS if i == ident) if n)
    return texto(str(cuenta.most_common(1)[0][0] if cuenta else 1))


def indicadores(p):
    ident = p.get("identificador") or ""
    desde = time.time() - 7 * 86400
    with LOCK:
        cuenta = Counter(n["interes"] for n in (nota_por_link(l) for i, l, t in VISITAS if i == ident and t >= desde) if n)
    nombres = [(1, "Generales"), (2, "Moda"), (3, "Deco"), (4, "Tecno"), (5, "Deportes")]
    return texto("\n".join("indUltimosNDiasCantidadClicsNota%s~%d~7" % (nom, cuenta[i]) for i, nom in nombres))


def config(p):
    c = CONFIG
    return texto("\n".join([c["servidor_noticias"] + "~" + c["servidor_dolar"] + "~" + c["servidor_clima"],
                            c["tira_intereses"], c["tira_rss"], c["tira_fuentes"],
                            str(c["limite_cada_cuanto_full"]), str(c["limite_cada_cuanto_full_splash"])]))


def pagina_nota(ruta):
    nota = next((n for n in NOTICIAS["noticias"] + NOTICIAS["historias"] if urlsplit(n["link"]).path == ruta), None)
    if nota is None:
        return no_encontrado()
    foto = nota.get("foto_articulo") or nota["imagen"]
    cuerpo = "".join("<p>%s</p>" % par for par in nota.get("cuerpo", nota["descripcion"]).split("<br /><br />"))
    return html("<h1>%s</h1><img src=\"%s\" alt=\"\">%s" % (nota["titulo"], foto, cuerpo), nota["titulo"],
                "<article>%s</article>")


# ---------------------------------------------------------------- weather

DESCRIPCIONES = {"01": (800, "clear sky"), "02": (801, "few clouds"), "03": (802, "scattered clouds"),
                 "04": (804, "overcast clouds"), "09": (521, "shower rain"), "10": (500, "light rain"),
                 "11": (211, "thunderstorm"), "13": (601, "snow"), "50": (741, "fog")}


def ciudad_cercana(p):
    lat, lon = float(p["lat"]), float(p["lon"])
    def distancia(c):
        dlat, dlon = math.radians(c["lat"] - lat), math.radians(c["lon"] - lon)
        a = math.sin(dlat / 2) ** 2 + math.cos(math.radians(lat)) * math.cos(math.radians(c["lat"])) * math.sin(dlon / 2) ** 2
        return 2 * math.asin(math.sqrt(a))
    return min(CLIMA["ciudades"], key=distancia)


def temperatura(c, momento):
    horas = momento.hour + momento.minute / 60.0
    dia = ((momento.toordinal() * 3 + c["id"]) % 7 - 3) * 0.8
    return round(c["temp_media"] + dia + c["amplitud"] * math.cos(2 * math.pi * (horas - 15) / 24), 2)


def icono(c, momento):
    return c["cielo"][momento.toordinal() % len(c["cielo"])] + ("d" if 7 <= momento.hour < 20 else "n")


def unix(momento):
    return int(time.mktime(momento.timetuple()))


def ciudad_json(c):
    return {"id": c["id"], "name": c["nombre"], "coord": {"lat": c["lat"], "lon": c["lon"]}, "country": c["pais"]}


def clima_ahora(p):
    c, t = ciudad_cercana(p), ahora().replace(microsecond=0)
    ico = icono(c, t)
    num, desc = DESCRIPCIONES[ico[:2]]
    temp = temperatura(c, t)
    xml = ('<?xml version="1.0" encoding="UTF-8"?>\n<current><city id="%d" name="%s"><coord lon="%s" lat="%s"></coord>'
           '<country>%s</country><sun rise="%s" set="%s"></sun></city>'
           '<temperature value="%s" min="%s" max="%s" unit="celsius"></temperature>'
           '<humidity value="64" unit="%%"></humidity><pressure value="1013" unit="hPa"></pressure>'
           '<clouds value="%d" name="%s"></clouds><visibility value="10000"></visibility>'
           '<weather number="%d" value="%s" icon="%s"></weather><lastupdate value="%s"></lastupdate></current>'
           % (c["id"], c["nombre"], c["lon"], c["lat"], c["pais"], t.strftime("%Y-%m-%dT06:30:00"),
              t.strftime("%Y-%m-%dT19:45:00"), temp, round(temp - 2, 2), round(temp + 2, 2),
              int(ico[:2]) * 9 % 100, desc, num, desc, ico, t.strftime("%Y-%m-%dT%H:%M:%S")))
    return respuesta(200, "application/xml; charset=UTF-8", xml.encode("utf-8"))


def pronostico(p):
    # Every 3 hours from the slot that holds now, 5 days; dt_txt in UTC, as the real API gives it.
    c = ciudad_cercana(p)
    t = ahora().replace(minute=0, second=0, microsecond=0)
    t = t.replace(hour=t.hour // 3 * 3)
    lista = []
    for i in range(entero(p.get("cnt"), 40)):
        m = t + datetime.timedelta(hours=3 * i)
        ico = icono(c, m)
        num, desc = DESCRIPCIONES[ico[:2]]
        temp = temperatura(c, m)
        lista.append({"dt": unix(m), "main": {"temp": temp, "feels_like": temp, "temp_min": round(temp - 1, 2),
                                              "temp_max": round(temp + 1, 2), "pressure": 1013, "humidity": 64},
                      "weather": [{"id": num, "main": desc, "description": desc, "icon": ico}],
                      "dt_txt": datetime.datetime.fromtimestamp(unix(m), datetime.timezone.utc).strftime("%Y-%m-%d %H:%M:%S")})
    return json_resp({"cod": "200", "message": 0, "cnt": len(lista), "list": lista, "city": ciudad_json(c)})


def pronostico_diario(p):
    c = ciudad_cercana(p)
    hoy = ahora().replace(hour=12, minute=0, second=0, microsecond=0)
    lista = []
    for i in range(entero(p.get("cnt"), 7)):
        m = hoy + datetime.timedelta(days=i)
        temps = [temperatura(c, m.replace(hour=h)) for h in range(24)]
        ico = icono(c, m)
        num, desc = DESCRIPCIONES[ico[:2]]
        lista.append({"dt": unix(m), "temp": {"day": temperatura(c, m), "min": min(temps), "max": max(temps),
                                             "night": temperatura(c, m.replace(hour=0)),
                                             "eve": temperatura(c, m.replace(hour=19)),
                                             "morn": temperatura(c, m.replace(hour=7))},
                      "pressure": 1013, "humidity": 64,
                      "weather": [{"id": num, "main": desc, "description": desc, "icon": ico}]})
    return json_resp({"city": ciudad_json(c), "cod": "200", "message": 0, "cnt": len(lista), "list": lista})


# ---------------------------------------------------------------- ad server

CUENTAS = {"shows": Counter(), "clicks": Counter(), "pixels": Counter()}
PEDIDOS = []   # the decrypted requests, newest last (for tests)


def descifrar(data):
    # data: Base64 of AES/CBC/PKCS5 of "k=v&k=v..."; "+" may arrive as " " when not percent-encoded.
    data = data.strip().replace(" ", "+").replace("-", "+").replace("_", "/")
    cifrado = base64.b64decode(data + "=" * (-len(data) % 4))
    salida = subprocess.run(["openssl", "enc", "-d", "-aes-128-cbc", "-K", AES_CLAVE.hex(), "-iv", AES_IV.hex()],
                            input=cifrado, capture_output=True, check=True).stdout
    campos = {}
    for par in salida.decode("utf-8").split("&"):
        k, _, v = par.partition("=")
        campos[k] = v
    return campos


def dato_ads(consulta):
    # The raw "data" value: percent-decoded without turning "+" into a space.
    for par in consulta.split("&"):
        k, _, v = par.partition("=")
        if k == "data":
            return unquote(v)
    return None


def pedir_anuncio(consulta, naas):
    try:
        pedido = descifrar(dato_ads(consulta))
    except Exception:
        return json_resp({"AdId": "0", "Response": "BAD_REQUEST"}, 400)
    tamanio = pedido.get("AdSize", "")
    tipo = "interstitial" if tamanio == "INTERSTITIAL" else "banner"
    destino = "DirectMonetization" if naas else pedido.get("trafficDestination", "")
    with LOCK:
        PEDIDOS.append(dict(pedido, endpoint="ad001_naas_v3.php" if naas else "ad001_v3.php"))
        del PEDIDOS[:-50]
    for a in ADS["anuncios"]:
        if a["tipo"] == tipo and a["destino"] in ("*", destino) and ("*" in a["tamanios"] or tamanio in a["tamanios"]):
            return json_resp({"AdId": a["AdId"], "Response": a["Response"], "Ad": a["Ad"]})
    return json_resp({"AdId": "0", "Response": "NO_FILL"}, 404)


def reportar(consulta, clave):
    try:
        pedido = descifrar(dato_ads(consulta))
    except Exception:
        return json_resp({"AdId": "0", "Response": "BAD_REQUEST"}, 400)
    ad = pedido.get("AdId", "")
    with LOCK:
        CUENTAS[clave][ad] += 1
        if pedido.get("cpmId"):
            CUENTAS[clave][ad + ":" + pedido["cpmId"]] += 1
    return json_resp({"AdId": ad, "Response": "OK"})


def pixel(p):
    with LOCK:
        CUENTAS["pixels"][p.get("ad", "")] += 1
    return respuesta(200, "image/png", png(1, 1, (255, 255, 255)))


def cuentas(p):
    with LOCK:
        return json_resp({"shows": dict(CUENTAS["shows"]), "clicks": dict(CUENTAS["clicks"]),
                          "pixels": dict(CUENTAS["pixels"]), "requests": list(PEDIDOS)})


# ---------------------------------------------------------------- Twitter API (twitter4j 4.0.7)

TOKENS_PEDIDO = {}   # request token -> {"secreto", "callback", "verificador"}
TOKENS_ACCESO = {}   # access token -> screen_name


def usuario_por(screen_name=None, user_id=None):
    for u in TWITTER["usuarios"]:
        if (screen_name and u["screen_name"].lower() == screen_name.lstrip("@").lower()) \
                or (user_id and str(u["id"]) == str(user_id)):
            return u
    return None


def usuario_json(u):
    imagen = "img.trendy-news.example/twitter/%s.png" % u["screen_name"]
    return {"id": u["id"], "id_str": str(u["id"]), "name": u["name"], "screen_name": u["screen_name"],
            "location": u["location"], "description": u["description"], "url": None,
            "entities": {"description": {"urls": []}}, "protected": False, "verified": u["verificado"],
            "followers_count": u["followers_count"], "friends_count": u["friends_count"], "listed_count": 0,
            "favourites_count": 0, "statuses_count": 120, "created_at": "Wed Mar 07 14:00:00 +0000 2018",
            "utc_offset": None, "time_zone": None, "geo_enabled": False, "lang": None,
            "contributors_enabled": False, "is_translator": False,
            "profile_image_url": "http://" + imagen, "profile_image_url_https": "https://" + imagen,
            "profile_background_color": "C0DEED", "profile_background_image_url": None,
            "profile_background_image_url_https": None, "profile_background_tile": False,
            "profile_link_color": "1DA1F2", "profile_sidebar_border_color": "C0DEED",
            "profile_sidebar_fill_color": "DDEEF6", "profile_text_color": "333333",
            "profile_use_background_image": True, "default_profile": True, "default_profile_image": False,
            "following": False, "follow_request_sent": False, "notifications": False}


def oauth_de(cabecera):
    campos = {}
    if cabecera and cabecera.startswith("OAuth "):
        for par in cabecera[6:].split(","):
            k, _, v = par.strip().partition("=")
            campos[unquote(k)] = unquote(v.strip('"'))
    return campos


def tw_error(status, codigo, mensaje):
    return json_resp({"errors": [{"code": codigo, "message": mensaje}]}, status)


def request_token(oauth, p):
    # oauth_callback comes in the Authorization header or, as twitter4j sends it, in the form body.
    token, secreto = secrets.token_hex(16), secrets.token_hex(20)
    callback = oauth.get("oauth_callback") or p.get("oauth_callback") or "oob"
    with LOCK:
        TOKENS_PEDIDO[token] = {"secreto": secreto, "callback": callback, "verificador": None}
    return texto("oauth_token=%s&oauth_token_secret=%s&oauth_callback_confirmed=true" % (token, secreto))


def autenticar(p):
    # The sign-in page: the session's account authorises at once and goes back to the callback.
    token = p.get("oauth_token", "")
    with LOCK:
        pedido = TOKENS_PEDIDO.get(token)
        if pedido is None:
            return html("<p>Token de pedido desconocido.</p>", "Twitter", status=401)
        pedido["verificador"] = secrets.token_hex(12)
    if pedido["callback"] == "oob":
        return html("<p>PIN: <code>%s</code></p>" % pedido["verificador"], "Twitter")
    destino = pedido["callback"] + ("&" if "?" in pedido["callback"] else "?") \
        + "oauth_token=%s&oauth_verifier=%s" % (quote(token), quote(pedido["verificador"]))
    return respuesta(302, "text/html; charset=utf-8", b"", {"Location": destino})


def access_token(oauth, p):
    token = oauth.get("oauth_token", "")
    verificador = oauth.get("oauth_verifier") or p.get("oauth_verifier", "")
    with LOCK:
        pedido = TOKENS_PEDIDO.get(token)
        if pedido is None or pedido["verificador"] is None or pedido["verificador"] != verificador:
            return respuesta(401, "text/plain; charset=utf-8", b"Invalid request token.")
        del TOKENS_PEDIDO[token]
        acceso = "%d-%s" % (usuario_por(TWITTER["sesion"])["id"], secrets.token_hex(16))
        TOKENS_ACCESO[acceso] = TWITTER["sesion"]
    u = usuario_por(TWITTER["sesion"])
    return texto("oauth_token=%s&oauth_token_secret=%s&user_id=%d&screen_name=%s"
                 % (acceso, secrets.token_hex(20), u["id"], u["screen_name"]))


def users_show(p):
    u = usuario_por(p.get("screen_name"), p.get("user_id"))
    return json_resp(usuario_json(u)) if u else tw_error(404, 50, "User not found.")


def users_search(p):
    q = (p.get("q") or "").lstrip("@").lower()
    por_pagina, pagina = entero(p.get("count") or p.get("per_page"), 20), max(entero(p.get("page"), 1), 1)
    hallados = [u for u in TWITTER["usuarios"] if q and (q in u["screen_name"].lower() or q in u["name"].lower())]
    return json_resp([usuario_json(u) for u in hallados[(pagina - 1) * por_pagina:pagina * por_pagina]])


def amigos(p, oauth):
    # Without screen_name or user_id, the account of the access token (twitter4j's getFriendsIDs(cursor)).
    if p.get("screen_name") or p.get("user_id"):
        u = usuario_por(p.get("screen_name"), p.get("user_id"))
    else:
        token = oauth.get("oauth_token", "")
        with LOCK:
            nombre = TOKENS_ACCESO.get(token)
        u = usuario_por(nombre, token.split("-")[0])
    if u is None:
        return None
    return [usuario_por(s) for s in u["sigue"]]


def friends_list(p, oauth):
    lista = amigos(p, oauth)
    if lista is None:
        return tw_error(404, 50, "User not found.")
    return json_resp({"users": [usuario_json(u) for u in lista], "next_cursor": 0, "next_cursor_str": "0",
                      "previous_cursor": 0, "previous_cursor_str": "0"})


def friends_ids(p, oauth):
    lista = amigos(p, oauth)
    if lista is None:
        return tw_error(404, 50, "User not found.")
    return json_resp({"ids": [u["id"] for u in lista], "next_cursor": 0, "next_cursor_str": "0",
                      "previous_cursor": 0, "previous_cursor_str": "0"})


# ---------------------------------------------------------------- responses

def respuesta(status, tipo, cuerpo, cabeceras=None):
    return status, tipo, cuerpo, cabeceras or {}


def texto(s, status=200):
    return respuesta(status, "text/html; charset=UTF-8", s.encode("utf-8"))


def json_resp(obj, status=200):
    return respuesta(status, "application/json; charset=utf-8", json.dumps(obj, ensure_ascii=False).encode("utf-8"))


def html(cuerpo, titulo, envoltura="%s", status=200):
    pagina = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>%s</title></head><body>%s</body></html>"
              % (titulo, envoltura % cuerpo))
    return respuesta(status, "text/html; charset=utf-8", pagina.encode("utf-8"))


def no_encontrado():
    return respuesta(404, "text/plain; charset=utf-8", b"Not found")


RUTAS_NOTICIAS = {
    "/rssdirect_all_tr_v7.php": noticias, "/rssdirect_all_tr_br_v7.php": noticias, "/rssdirect_all_tr.php": noticias,
    "/rssdirect_histo_tr.php": historias, "/rssdirect_histo_tr_br.php": historias,
    "/rssdirect_histo.php": historias, "/rssdirect_histo_br.php": historias,
    "/rsssimil_tr.php": similares, "/rsssimil_telam.php": similares,
    "/rssdirect_descripcion_v8.php": descripcion, "/rssdirect_cupones.php": cupones,
    "/rssdirect_sf_tr.php": sin_foto,
}


def atender(grupo, metodo, ruta, consulta, p, cabeceras):
    if grupo == "config" and ruta in ("/configsvr_trv3.php", "/configsvr_tr_br_v3.php"):
        return config(p)
    if grupo == "noticias":
        if ruta in RUTAS_NOTICIAS:
            return RUTAS_NOTICIAS[ruta](p)
        if ruta.startswith("/nota/") or ruta.startswith("/historia/"):
            return pagina_nota(ruta)
        if ruta.startswith("/promo/"):
            return html("<h1>Trendy</h1><p>%s</p>" % ruta[7:].replace(".html", ""), "Trendy")
    if grupo == "stats":
        if ruta == "/rssputimg_tr.php":
            return poner_foto(p)
        if ruta == "/est00500.php":
            return registrar_visita(p)
    if grupo == "clima":
        try:
            float(p["lat"]), float(p["lon"])
        except (KeyError, ValueError):
            return json_resp({"cod": "400", "message": "wrong latitude or longitude"}, 400)
        if ruta == "/data/2.5/weather":
            return clima_ahora(p)
        if ruta == "/data/2.5/forecast":
            return pronostico(p)
        if ruta == "/data/2.5/forecast/daily":
            return pronostico_diario(p)
    if grupo in ("iconos", "imagenes") and ruta.rsplit(".", 1)[-1] in ("png", "jpg", "jpeg", "gif"):
        return respuesta(200, "image/png", png_de(ruta))
    if grupo == "ads":
        if ruta in ("/ad001_v3.php", "/ad001_naas_v3.php"):
            return pedir_anuncio(consulta, ruta == "/ad001_naas_v3.php")
        if ruta in ("/ad002_v2.php", "/ad003_v2.php"):
            return reportar(consulta, "shows" if ruta == "/ad002_v2.php" else "clicks")
        if ruta == "/ind001_tr.php":
            return indicadores(p)
        if ruta == "/pixel.php":
            return pixel(p)
        if ruta == "/counts":
            return cuentas(p)
    if grupo == "twitter":
        oauth = oauth_de(cabeceras.get("Authorization"))
        if ruta == "/oauth/request_token" and metodo == "POST":
            return request_token(oauth, p)
        if ruta in ("/oauth/authenticate", "/oauth/authorize"):
            return autenticar(p)
        if ruta == "/oauth/access_token" and metodo == "POST":
            return access_token(oauth, p)
        if ruta == "/1.1/users/show.json":
            return users_show(p)
        if ruta == "/1.1/users/search.json":
            return users_search(p)
        if ruta == "/1.1/friends/list.json":
            return friends_list(p, oauth)
        if ruta == "/1.1/friends/ids.json":
            return friends_ids(p, oauth)
        return tw_error(404, 34, "Sorry, that page does not exist.")
    if grupo == "mapa" and ruta == "/mapa.php":
        return html("<h1>Mapa de noticias</h1><ul><li>Buenos Aires</li><li>Córdoba</li><li>Rosario</li>"
                    "<li>Mendoza</li></ul>", "Mapa")
    return no_encontrado()


class Atencion(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    timeout = 30
    server_version = "standin/1"

    def do_GET(self):
        self.responder("GET")

    def do_POST(self):
        self.responder("POST")

    def responder(self, metodo):
        partes = urlsplit(self.path)
        ruta = partes.path.rstrip("/") or "/"
        largo = entero(self.headers.get("Content-Length"), 0)
        cuerpo = self.rfile.read(largo) if largo > 0 else b""
        tipo = self.headers.get("Content-Type", "")
        charset = "utf-8"
        for parte in tipo.split(";")[1:]:
            k, _, v = parte.strip().partition("=")
            if k.lower() == "charset":
                charset = v.strip('"')
        p = dict(parse_qsl(partes.query, keep_blank_values=True))
        if cuerpo and "x-www-form-urlencoded" in tipo:
            p.update(parse_qsl(cuerpo.decode("ascii", "replace"), keep_blank_values=True, encoding=charset))
        host = (self.headers.get("Host") or "").split(":")[0].lower()
        try:
            resultado = atender(HOSTS.get(host), metodo, ruta, partes.query, p, self.headers)
        except Exception:
            self.server.registro("ERROR %s %s%s\n%s" % (metodo, host, self.path, traceback.format_exc()))
            resultado = respuesta(500, "text/plain; charset=utf-8", b"Internal error")
        status, tipo_resp, datos, extra = resultado
        self.send_response(status)
        self.send_header("Content-Type", tipo_resp)
        self.send_header("Content-Length", str(len(datos)))
        for k, v in extra.items():
            self.send_header(k, v)
        self.end_headers()
        self.wfile.write(datos)

    def log_message(self, formato, *args):
        self.server.registro("%s %s %s" % (self.headers.get("Host", "-") if hasattr(self, "headers") else "-",
                                            self.address_string(), formato % args))


class Servidor(ThreadingHTTPServer):
    daemon_threads = True
    request_queue_size = 64

    def __init__(self, direccion, registro, contexto=None):
        super().__init__(direccion, Atencion)
        self.registro = registro
        self.contexto = contexto

    def finish_request(self, pedido, cliente):
        if self.contexto is not None:
            pedido.settimeout(30)
            try:
                pedido = self.contexto.wrap_socket(pedido, server_side=True)
            except (ssl.SSLError, OSError) as e:
                self.registro("TLS %s %s" % (cliente[0], e))
                return
        self.RequestHandlerClass(pedido, cliente, self)

    def handle_error(self, pedido, cliente):
        error = sys.exc_info()[1]
        if isinstance(error, (ConnectionError, TimeoutError, ssl.SSLError)):
            self.registro("%s %s" % (cliente[0], error))
        else:
            self.registro("ERROR %s\n%s" % (cliente, traceback.format_exc()))


def main():
    a = argparse.ArgumentParser(description="Stand-in servers for the Trendy app")
    a.add_argument("--bind", default="127.0.0.1")
    a.add_argument("--http-port", type=int, default=80)
    a.add_argument("--https-port", type=int, default=443)
    a.add_argument("--cert", default=os.path.join(BASE, "run", "cert.pem"))
    a.add_argument("--key", default=os.path.join(BASE, "run", "key.pem"))
    a.add_argument("--log", default=os.path.join(BASE, "run", "standin.log"))
    args = a.parse_args()

    os.makedirs(os.path.dirname(os.path.abspath(args.log)), exist_ok=True)
    archivo = open(args.log, "a", encoding="utf-8")
    candado = threading.Lock()

    def registro(linea):
        with candado:
            archivo.write("%s %s\n" % (time.strftime("%Y-%m-%d %H:%M:%S"), linea))
            archivo.flush()

    contexto = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    contexto.load_cert_chain(args.cert, args.key)
    servidores = [Servidor((args.bind, args.http_port), registro),
                  Servidor((args.bind, args.https_port), registro, contexto)]
    for s in servidores:
        threading.Thread(target=s.serve_forever, daemon=True).start()
    registro("listening on %s:%d (http) and %s:%d (https)" % (args.bind, args.http_port, args.bind, args.https_port))
    try:
        while True:
            time.sleep(3600)
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
