(function () {
    var selectors = ['iframe[src*="ads"]', 'iframe[id^="google_ads"]', 'ins.adsbygoogle', '[id^="div-gpt-ad"]',
        '[class*="advert"]', '[id*="advert"]', '.ad-banner', '.ad-container', '.adsbox', '.sponsored'];
    var nodes = document.querySelectorAll(selectors.join(','));
    for (var i = 0; i < nodes.length; i++) {
        nodes[i].style.display = 'none';
    }
})();
